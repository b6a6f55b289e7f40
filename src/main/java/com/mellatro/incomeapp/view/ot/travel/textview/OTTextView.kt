/*
 * Acts as an open base text view that replaces pure black text with the general text color when it
 * is inflated from XML. Only the constructors that take attributes apply this, so instances made
 * from code keep their default color.
 */
package com.mellatro.incomeapp.view.ot.travel.textview

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.view.BaseTextView

//Use this everywhere instead TextView
open class OTTextView : BaseTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        styleThis()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        styleThis()
    }

    // Replaces a black text color with the general text color
    private fun styleThis() {
        val color = this.currentTextColor
        // The mask drops the alpha byte, so 0xFF000000 and 0x80000000 both give "#000000" and get
        // replaced, while 0xFF212121 gives "#212121" and is kept.
        val hex = String.format("#%06X", 0xFFFFFF and color)
        if (hex.equals("#000000", ignoreCase = true))
            setTextColor(
                getColor(R.color.general_text_color, context)
            )
    }
}
