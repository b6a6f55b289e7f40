/*
 * Text view that, after BaseTextView has applied its attributes, replaces a pure black text color
 * with the general text color and leaves any other color alone.
 */
package com.mellatro.incomeapp.view.ia

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.view.BaseTextView

/**
 * Text view with a black color changed to the general text color
 */
class IATextView: BaseTextView{
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        styleThis()
    }

    private fun styleThis() {
        // Masking with 0xFFFFFF drops alpha, so 0xFF000000 and 0x80000000 both give #000000, while
        // 0xFF333333 gives #333333.
        val hexColor: String = String.format("#%06X", 0xFFFFFF and currentTextColor)

        if (hexColor.equals("#000000", true)) {
            setTextColor(getColor(R.color.general_text_color, context))
        }
    }
}
