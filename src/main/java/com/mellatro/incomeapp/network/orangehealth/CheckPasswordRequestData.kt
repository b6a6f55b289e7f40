package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Check password request data
 *
 * @constructor Create empty Check password request data
 */
open class CheckPasswordRequestData {

    /**
     * Current password
     */
    internal val CURRENT_PASSWORD = RequestKeyValuePair("currentPassword", "")

    /** Device token */
    internal val DEVICE_TOKEN = RequestKeyValuePair("deviceToken", "")
}
