/*
 * Sets a title text view's color and bottom-only padding in every constructor, after OTTextView's
 * styling. setCustomTextColor is internal, so other code in the module can change the color later
 * from a color resource id.
 */
package com.mellatro.incomeapp.view.ot.travel.textview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDimensionInPixelSize

class OTTitleValueTitleTextView : OTTextView {

    private val TEXT_COLOR = R.color.ot_title_value_title_text_color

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
        // All four padding values are written here, so any XML padding on the other three sides is
        // replaced by 0.
        setPadding(0, 0, 0, getDimensionInPixelSize(R.dimen.gap_10, context))
    }

    internal fun setCustomTextColor(@ColorRes textColor: Int) {
        setTextColor(getColor(textColor, context))
    }
}
