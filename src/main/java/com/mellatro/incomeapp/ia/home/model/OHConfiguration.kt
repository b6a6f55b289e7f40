package com.mellatro.incomeapp.ia.home.model

/**
 * The sunset values are kept as raw strings, are not parsed, and start empty.
 */
class OHConfiguration {
    internal val ohSunsetPhase2BDateTime: String = ""
    internal val ohSunsetPhase2CDateTime: String = ""

    // Getter calls that DashboardAPICalls uses for the properties above.
    @JvmName("ohSunsetPhase2BDateTimeValue") internal fun getOhSunsetPhase2BDateTime() = ohSunsetPhase2BDateTime
    @JvmName("ohSunsetPhase2CDateTimeValue") internal fun getOhSunsetPhase2CDateTime() = ohSunsetPhase2CDateTime
}
