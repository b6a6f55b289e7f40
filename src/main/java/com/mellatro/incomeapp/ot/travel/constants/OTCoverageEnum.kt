/*
 * Lists the coverage types, each with a code, a title, a product code, a description key and an
 * analytics label; the companion maps a product code back to its entry.
 */
package com.mellatro.incomeapp.ot.travel.constants

/**
 * Define class for Coverage Enum
 */
enum class OTCoverageEnum (val code: String, val title: String, val productCode: String, val description: String, val analytics: String) {
    PERTRIP("P", "Per Trip", "GPT","per_trip","Per Trip"),
    ANNUAL("A", "Yearly", "GTA","annual","Yearly");

    companion object {
        /**
         * Built once from all entries and keyed by productCode, so "GPT" gives PERTRIP, while null
         * or an unknown code throws IllegalArgumentException.
         */
        private val lookup = values().associateBy(OTCoverageEnum::productCode)
        fun fromProductCode(productCode: String?): OTCoverageEnum = lookup[productCode]?: throw IllegalArgumentException("No Coverage with value $productCode")
    }
}
