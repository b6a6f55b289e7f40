/*
 * Checks strings: whether text is non-empty and all digits, and whether a unit number has only
 * letters, digits, spaces and hyphens.
 */
package com.mellatro.incomeapp.ot.travel.helper

object OTHelper {
    internal fun isDigit(p_str: String): Boolean {
        val p_strLen = p_str.length
        // Empty text is never treated as numeric.
        if (p_strLen <= 0) return false
        for (i in 0 until p_strLen) {
            if (!Character.isDigit(p_str[i])) return false
        }
        return true
    }

    internal fun isValidUnitNo(p_str: String?): Boolean {
        // The trailing * lets an empty string match, so "" is a valid unit number.
        return if (!p_str!!.matches("^[a-zA-Z0-9 \\-]*$".toRegex())) {
            false
        } else true
    }
}
