/*
 * Maps the one-letter gender codes to entries that carry display titles.
 */
package com.mellatro.incomeapp.ot.travel.constants

/**
 * Define Gender Enum
 */

enum class OTGenderEnum(val code: String, val title: String) {
    MALE("M", "Male"),
    FEMALE("F", "Female");

    companion object {
        /**
         * fromCode accepts only "M" or "F"; any other code throws IllegalArgumentException.
         */
        private val lookup = values().associateBy(OTGenderEnum::code)
        fun fromCode(code: String): OTGenderEnum = lookup[code]
                ?: throw IllegalArgumentException("No Coverage with value $code")

    }
}
