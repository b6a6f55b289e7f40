/*
 * One-letter codes that tell a quote ("Q") from a policy ("P").
 */
package com.mellatro.incomeapp.ot.travel.constants

internal enum class OTTripTypeEnum(val code: String) {
    QUOTE("Q"),
    POLICY("P")
}
