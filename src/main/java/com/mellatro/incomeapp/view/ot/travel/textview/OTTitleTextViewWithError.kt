/*
 * Makes a title text view that starts in a normal color with bottom-only padding and can switch to
 * an error color. Each constructor calls super first, so any replacement of black text made by
 * OTTextView is then overridden by setupView.
 */
package com.mellatro.incomeapp.view.ot.travel.textview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDimensionInPixelSize

class OTTitleTextViewWithError : OTTextView {

    private val TEXT_COLOR = R.color.ot_title_value_title_text_color
    private val TEXT_ERROR_COLOR = R.color.ot_error_text_color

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
        // setPadding sets all four sides, so left, top and right padding from XML become 0.
        setPadding(0, 0, 0, getDimensionInPixelSize(R.dimen.gap_10, context))
    }

    private fun setCustomTextColor(@ColorRes textColor: Int) {
        setTextColor(getColor(textColor, context))
    }

    /**
     * Only the text color changes here; the padding set in setupView stays as it is.
     */
    internal fun setIsError(isError: Boolean) {
        if (isError)
            setCustomTextColor(TEXT_ERROR_COLOR)
        else
            setCustomTextColor(TEXT_COLOR)
    }
}
