/*
 * Formats numbers with thousand separators and a caller-chosen maximum number of decimals,
 * returning "0" for null.
 */
package com.mellatro.incomeapp.util

import java.math.RoundingMode
import java.text.DecimalFormat

class NumberUtil {
    private val THOUSAND_SEPARATOR = ","
    private val DECIMAL_SEPARATOR = "."

    // Formats with thousand separators; with decimals it rounds half-even, without it truncates.
    internal fun formatDecimal(value: Double?, digitAfterDecimalPoint: Int): String {
        value?.also {
            var decimalString = ""
            // Each "#" is an optional digit, so trailing zeros are dropped. With 2 digits the
            // pattern is "#,###.##", so 1234.567 gives "1,234.57" and 1.5 gives "1.5".
            if (digitAfterDecimalPoint > 0) {
                for (i in 0 until digitAfterDecimalPoint) {
                    decimalString += "#"
                }
                decimalString = DECIMAL_SEPARATOR + decimalString
            }

            val formatter = DecimalFormat(
                "#" + THOUSAND_SEPARATOR + "###" + decimalString
            )

            if (digitAfterDecimalPoint > 0) {
                formatter.roundingMode = RoundingMode.HALF_EVEN
            } else {
                // With no decimals, 1234.9 gives "1,234".
                formatter.roundingMode = RoundingMode.DOWN
            }

            return formatter.format(value)
        }
        return "0"
    }

}
