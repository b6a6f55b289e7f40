/*
 * Sets a description text view's color and bottom-only padding once, in every constructor, after
 * OTTextView's own styling. Because setupView runs last, its color replaces both XML textColor and
 * the swap of black text made by OTTextView.
 */
package com.mellatro.incomeapp.view.ot.travel.textview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDimensionInPixelSize

class OTTitleValueDescriptionTextView : OTTextView {

    private val TEXT_COLOR = R.color.ot_title_value_description_text_color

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
        // Left, top and right padding are reset to 0, because setPadding writes all four sides at
        // once.
        setPadding(0, 0, 0, getDimensionInPixelSize(R.dimen.gap_10, context))
    }

    private fun setCustomTextColor(@ColorRes textColor: Int) {
        setTextColor(getColor(textColor, context))
    }
}
