/*
 * Holds the single profileGUID key of a switch-account request, with an empty default.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Request Data - BBM Profile
 */
class OTBBMProfileSwitchAccountRequestData {
    internal val PROFILE_GUID:RequestKeyValuePair<*> = RequestKeyValuePair("profileGUID", "")
}
