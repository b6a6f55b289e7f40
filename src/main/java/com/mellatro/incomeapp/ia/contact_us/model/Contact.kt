/*
 * Contact name and number, plus a separator flag that defaults to false.
 */
package com.mellatro.incomeapp.ia.contact_us.model

data class Contact(
    val contactName: String,
    val contactNumber: String,
    val useSeparator: Boolean = false
)
