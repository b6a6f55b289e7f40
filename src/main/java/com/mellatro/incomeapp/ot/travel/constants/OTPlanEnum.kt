/*
 * Lists nine travel plans, each with a unique code, a display title, a tier number and the name of
 * the configuration entry that holds its benefits link. Annual plans share one such name, and
 * per-trip plans use two: one for the PreX plans and one for the rest.
 */
package com.mellatro.incomeapp.ot.travel.constants

/**
 * Define Plan Enum
 */
enum class OTPlanEnum(val code: String, val title: String, val intValue: Int, val mobileConfigName: String) {
    /**
     * intValue repeats across coverage types (Classic 1, Deluxe 2, Preferred 6 for both annual and
     * per trip), so only code identifies a single plan.
     */
    ANNUAL_CLASSIC("APTC", "Classic", 1,"OTBenefitsAnnualURL"),
    ANNUAL_DELUXE("APTD", "Deluxe", 2,"OTBenefitsAnnualURL"),
    ANNUAL_PREFERRED("APTP", "Preferred", 6,"OTBenefitsAnnualURL"),
    PERTRIP_CLASSIC("PTC", "Classic", 1,"OTBenefitsPerTripNoPreXURL"),
    PERTRIP_DELUXE("PTD", "Deluxe", 2,"OTBenefitsPerTripNoPreXURL"),
    PERTRIP_PREFERRED("PRE", "Preferred", 6,"OTBenefitsPerTripNoPreXURL"),
    PERTRIP_BASIC("EPXB", "Enhanced PreX Basic", 3,"OTBenefitsPerTripPreXURL"),
    PERTRIP_PRESTIGE("EPXP", "Enhanced PreX Prestige", 5,"OTBenefitsPerTripPreXURL"),
    PERTRIP_SUPERIOR("EPXS", "Enhanced PreX Superior", 4,"OTBenefitsPerTripPreXURL");

    companion object {
        /**
         * fromCode("PTD") returns PERTRIP_DELUXE; null or an unknown code throws
         * IllegalArgumentException.
         */
        private val lookup = values().associateBy(OTPlanEnum::code)
        fun fromCode(code: String?): OTPlanEnum = lookup[code]
                ?: throw IllegalArgumentException("No Plan with value $code")
    }
}
