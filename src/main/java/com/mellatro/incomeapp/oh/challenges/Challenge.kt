/*
 * Holds one challenge's two descriptions, date range and type as plain strings.
 */
package com.mellatro.incomeapp.oh.challenges

data class Challenge(
    val descOne: String,
    val descTwo: String,
    val dateRange: String,
    val type: String
)
