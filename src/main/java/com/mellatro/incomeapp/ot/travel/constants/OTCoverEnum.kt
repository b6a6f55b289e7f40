/*
 * Lists the cover types, each with an Int value, a one-letter code, a short title and a display
 * title; NONE has value 0 and empty strings.
 */
package com.mellatro.incomeapp.ot.travel.constants

/**
 * Define class for Cover Enum
 */
enum class OTCoverEnum (val value: Int, val code: String, val title: String,val titleCover: String) {
    NONE(0, "", "","" ),
    INDIVIDUAL_GROUP(1, "I", "Individual/Group", "Individual/Group Cover"),
    FAMILY(2, "F", "Family", "Family Cover")
}
