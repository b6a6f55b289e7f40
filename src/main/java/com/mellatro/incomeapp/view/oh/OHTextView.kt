/*
 * Text view base that checks the color resolved from XML and theme right after construction and
 * swaps pure black for the general text color. Subclasses' init blocks run after this check and
 * can still override the result.
 */
package com.mellatro.incomeapp.view.oh

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.view.BaseTextView

open class OHTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BaseTextView(context, attrs, defStyleAttr) {

    init {
        styleThis()
    }

    // Replaces plain black text with the app's general text color
    private fun styleThis() {
        val currentTextColor = currentTextColor

        // Masking with 0xFFFFFF drops alpha, so half-transparent black (0x80000000) also formats
        // as #000000 and is replaced.
        val strCurrentColor = String.format("#%06X", 0xFFFFFF and currentTextColor)
        if (strCurrentColor.equals("#000000", ignoreCase = true)) {
            setTextColor(getColor(
                R.color.general_text_color,
                context
            ))
        }
    }
}
