/*
 * Names the three kinds of country list; each type string equals its entry's own name.
 */
package com.mellatro.incomeapp.ot.travel.constants

/**
 * Define Profile Countries Enum
 */
enum class OTProfileCountryEnum(val type: String) {
    NATIONALITY("NATIONALITY"),
    NATIONALITY_FOR_SINGAPORE_PR("NATIONALITY_FOR_SINGAPORE_PR"),
    COUNTRY_OF_RESIDENCE("COUNTRY_OF_RESIDENCE");
}
