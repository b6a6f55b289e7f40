/*
 * Carries tracker registration values, namely redirect URLs, a token, a guid and last sync dates,
 * all as strings defaulting to empty.
 */
package com.mellatro.incomeapp.oh.settings.register_new_device.model

data class TrackerRegisterData(

    val fitbitRedirectURL: String = "",

    val garminToken: String = "",
    val garminRedirectURL: String = "",

    val guid: String = "",
    val sleepLastSyncDate: String = "",
    val stepLastSyncDate: String = "",

    val googleFitRedirectURL: String = ""

)
