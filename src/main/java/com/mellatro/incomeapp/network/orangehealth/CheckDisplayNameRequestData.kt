package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Check display name request data
 *
 * @constructor Create empty Check display name request data
 */
class CheckDisplayNameRequestData {

    /**
     * Display name
     */
    internal val DISPLAY_NAME = RequestKeyValuePair("displayName", "")

    /** Registration token */
    internal val REGISTRATION_TOKEN = RequestKeyValuePair("registrationToken", "")
}
