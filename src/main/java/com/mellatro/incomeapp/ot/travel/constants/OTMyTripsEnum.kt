package com.mellatro.incomeapp.ot.travel.constants

/**
 * Define My Trips Enum
 */
enum class OTMyTripsEnum (val code: String) {

    /**
     * These are single-letter codes that tell insured trips from uninsured ones.
     */
    INSURED_TRIPS("I"),
    UNINSURED_TRIPS("U");
}
