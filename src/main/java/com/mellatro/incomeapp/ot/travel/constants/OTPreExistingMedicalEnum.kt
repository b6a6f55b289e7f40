package com.mellatro.incomeapp.ot.travel.constants

/**
 * Answer to the pre-existing medical condition question; code is what trips store and send.
 */
enum class OTPreExistingMedicalEnum(val code: String) {
    YES("Y"),
    NO("N")
}
