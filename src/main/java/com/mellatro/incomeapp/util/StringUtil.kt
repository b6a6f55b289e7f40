/*
 * String helpers for periodic insertion and two-character padding.
 */
package com.mellatro.incomeapp.util

import java.util.regex.Pattern

class StringUtil {

    /**
     * DOTALL lets line breaks count as characters; a short tail gets no insert, so "abcdefg" with
     * "-" and period 3 gives "abc-def-g".
     */
    internal fun insertStringPeriodically(text: String?, insert: String, period: Int): String {
        val pattern = Pattern.compile("(.{$period})", Pattern.DOTALL)
        val matcher = pattern.matcher(text)
        return matcher.replaceAll("$1$insert")
    }

    /**
     * Example: "7" becomes "07"; longer strings pass unchanged.
     */
    internal fun insertZeroIfNeeded(originalString: String?): String? {
        var originalString = originalString
        if (originalString == null || originalString.isBlank()) {
            originalString = "00"
        } else {
            if (originalString.length == 1) {
                originalString = "0$originalString"
            }
        }
        return originalString
    }
}
