/*
 * Pairs a display name with an exists flag, defaulting to empty and false.
 */
package com.mellatro.incomeapp.common.model

data class DisplayName(
        var displayName: String = "",

        var exists: Boolean = false
)
