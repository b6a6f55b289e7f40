/*
 * Styles a bold, upper-case disagree button using the disagree text colour and background. These
 * are applied after the base constructor has set the font and removed elevation.
 */
package com.mellatro.incomeapp.view.ot.travel.button

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor

class OTActionButtonDisagree : OTBaseButton {

    private val TEXT_COLOR = R.color.text_disagree_color
    private val BACKGROUND = R.drawable.ot_button_action_disagree

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupView(context, attrs)
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        setCustomTextColor(TEXT_COLOR)
        setBackgroundBase(BACKGROUND)
        // isAllCaps only changes how the text is displayed; getText still returns the string
        // exactly as it was set.
        isAllCaps = true
        // Bold is added to the current typeface, so the font set by the base class stays in place.
        setTypeface(typeface, Typeface.BOLD)
    }

    private fun setCustomTextColor(color: Int) {
        val textColor = getColor(color, context)
        setTextColor(textColor)
    }
}
