/*
 * Parsed hash reply. The defaults let Gson leave absent JSON fields empty.
 */
package com.mellatro.incomeapp.network.analytics

data class AnalyticsAPIResponseData (
    val key: String = "",
    val md5: String = "",
    val hash: String = ""
)
