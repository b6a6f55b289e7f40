/*
 * Maps each residential status code to its display title, encryption code, analytics label and
 * alternate title, and looks an enum value up by its code.
 */
package com.mellatro.incomeapp.ot.travel.constants

internal enum class OTResidentialTypeEnum(
    val code: String,
    val title: String,
    val encryptionCode: String,
    val analytics: String,
    val BBMtitle: String
) {
    LOCAL("S", "Singaporean / PR", "1", "Singaporean / PR", "Singapore"),
    FOREIGNER("O", "Foreigner", "3", "Foreigner", "Foreigner");

    companion object {
        private val lookup = values().associateBy(OTResidentialTypeEnum::code)
        /**
         * Any code other than "S" or "O", including null, throws IllegalArgumentException.
         */
        fun fromCode(code: String?) = lookup[code] ?: throw IllegalArgumentException("No Coverage with value $code")
    }
}
