package com.mellatro.incomeapp.util

class MaskUtil {

    // Prefixes originalString with maskLength bullets, then inserts periodString every period characters
    // unless period is 0.
    internal fun mask(
        originalString: String?,
        maskLength: Int,
        periodString: String,
        period: Int
    ): String {
        var maskedString = ""
        for (i in 1..maskLength) {
            maskedString += kotlin.text.Typography.bullet
        }
        maskedString += originalString

        if (period != 0) {
            maskedString = StringUtil().insertStringPeriodically(maskedString, periodString, period)
        }
        return maskedString
    }

}
