package com.mellatro.incomeapp.ia.home.model

/**
 * There are no constructor parameters, and every field starts as an empty string.
 */
internal class MobileConfig {
    internal val name: String = ""
    internal val mode: String = ""
    internal val URL: String = ""
}
