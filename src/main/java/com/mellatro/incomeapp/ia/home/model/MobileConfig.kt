package com.mellatro.incomeapp.ia.home.model

/**
 * There are no constructor parameters, and every field starts as an empty string.
 */
internal class MobileConfig {
    internal val name: String = ""
    internal val mode: String = ""
    internal val URL: String = ""

    // Getter calls that DashboardAPICalls uses for the properties above.
    @JvmName("nameValue") internal fun getName() = name
    @JvmName("modeValue") internal fun getMode() = mode
    @JvmName("urlValue") internal fun getURL() = URL
}
