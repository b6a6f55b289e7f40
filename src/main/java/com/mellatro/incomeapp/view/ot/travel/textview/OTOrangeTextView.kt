/*
 * Makes a text view whose text color is always the primary color resource when it is built, by
 * calling setupView from every constructor.
 */
package com.mellatro.incomeapp.view.ot.travel.textview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.view.BaseTextView

class OTOrangeTextView : BaseTextView {

    private val TEXT_COLOR = R.color.colorPrimary

    constructor(context: Context) : super(context) {
        // This runs after super has applied any XML attributes, so it overrides a textColor given
        // in the layout.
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
    }

    private fun setCustomTextColor(@ColorRes textColor: Int) {
        setTextColor(getColor(textColor, context))
    }
}
