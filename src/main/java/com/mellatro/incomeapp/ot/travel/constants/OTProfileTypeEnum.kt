/*
 * Lists the profile roles; POLICY and FAMILY_TRAVELLER share the title "Traveller" but have
 * different codes.
 */
package com.mellatro.incomeapp.ot.travel.constants

/**
 * Define Profile Type Enum
 */
enum class OTProfileTypeEnum(val code: String, val title: String) {
    PURCHASER("P", "Purchaser"),
    POLICY("T", "Traveller"),
    FAMILY_TRAVELLER("FT", "Traveller");
}
