/*
 * Sets a value text view's color and bottom-only padding in every constructor. Because setupView
 * runs after the superclass constructor, its color wins over XML textColor and over OTTextView's
 * replacement of black text.
 */
package com.mellatro.incomeapp.view.ot.travel.textview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDimensionInPixelSize

class OTTitleValueValueTextView : OTTextView {

    private val TEXT_COLOR = R.color.ot_title_value_value_text_color

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        setupView()
    }

    private fun setupView() {
        setCustomTextColor(TEXT_COLOR)
        // setPadding overwrites every side, so only the bottom gap remains and any XML padding is
        // lost.
        setPadding(0, 0, 0, getDimensionInPixelSize(R.dimen.gap_10, context))
    }

    private fun setCustomTextColor(@ColorRes textColor: Int) {
        setTextColor(getColor(textColor, context))
    }
}
