package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Change password request data
 *
 * @constructor Create empty Change password request data
 */
open class ChangePasswordRequestData {

    /**
     * Payload
     */
    internal val PAYLOAD = RequestKeyValuePair("payload", "")

    /** Device Token */
    internal val DEVICE_TOKEN = RequestKeyValuePair("deviceToken", "")
}
