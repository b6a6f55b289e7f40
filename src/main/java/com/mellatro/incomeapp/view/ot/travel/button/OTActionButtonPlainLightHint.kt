/*
 * Styles a plain button like the unselected style, but uses the lighter input-hint colour for hint
 * text and lets callers mark it as errored. It changes no layout params, so its size comes
 * entirely from the layout file.
 */
package com.mellatro.incomeapp.view.ot.travel.button

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor

class OTActionButtonPlainLightHint : OTBaseButton {

    private val TEXT_COLOR = R.color.ot_button_not_selected_text_color
    private val HINT_TEXT_COLOR = R.color.input_hint_color

    private val BACKGROUND = R.drawable.ot_button_not_selected
    private val BACKGROUND_ERROR = R.drawable.ot_button_error

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupView()
    }

    private fun setupView() {
        setCustomTextColor(TEXT_COLOR)
        // The hint colour is only visible while the text is empty, since TextView draws the hint
        // in place of empty text.
        setCustomHintTextColor(HINT_TEXT_COLOR)
        setBackgroundBase(BACKGROUND)
        isAllCaps = false
    }

    private fun setCustomTextColor(color: Int) {
        val textColor = getColor(color, context)
        setTextColor(textColor)
    }

    private fun setCustomHintTextColor(color: Int) {
        val textColor = getColor(color, context)
        setHintTextColor(textColor)
    }

    /**
     * Each call replaces the whole background drawable, so passing false after true restores the
     * normal look.
     */
    internal fun setIsError(isError: Boolean) {
        setBackgroundBase(if (isError) BACKGROUND_ERROR else BACKGROUND)
    }
}
