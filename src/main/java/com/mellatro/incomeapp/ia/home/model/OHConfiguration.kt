package com.mellatro.incomeapp.ia.home.model

/**
 * The sunset values are kept as raw strings, are not parsed, and start empty.
 */
class OHConfiguration {
    internal val ohSunsetPhase2BDateTime: String = ""
    internal val ohSunsetPhase2CDateTime: String = ""
}
