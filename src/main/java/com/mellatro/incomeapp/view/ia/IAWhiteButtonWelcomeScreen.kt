/*
 * White button variant that lets IAWhiteButton apply its unselected style first, then overrides it
 * with a cornerless drawable and the alternative text color. A later setSelectedOption call
 * restores the parent's drawables and colors.
 */
package com.mellatro.incomeapp.view.ia

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R

/**
 * White button with the alternative text color
 */
class IAWhiteButtonWelcomeScreen : IAWhiteButton {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        styleThis()
    }

    private fun styleThis() {
        setBackgroundBase(R.drawable.ia_white_button_no_corner)
        setTextColorBase(R.color.ia_white_button_alternative_text_color)
    }
}
