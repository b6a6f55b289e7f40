package com.mellatro.incomeapp.ot.travel.buynow.getquote

import android.text.InputFilter
import android.text.Spanned

// Rejects any input that contains characters other than letters or digits
internal object OTBuyNowPromoCodeInputFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): String? {
        for (i in start until end) {
            if (!Character.isLetterOrDigit(source[i])) {
                // An empty result drops the whole inserted chunk. For example, pasting "ab-1"
                // inserts nothing.
                return ""
            }
        }
        // Null keeps the input unchanged.
        return null
    }
}
