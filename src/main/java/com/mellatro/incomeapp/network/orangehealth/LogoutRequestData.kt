package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Logout request data
 *
 * @constructor Create empty Logout request data
 */
class LogoutRequestData {

    /**
     * Device token
     */
    internal val DEVICE_TOKEN = RequestKeyValuePair("deviceToken", "")
}
