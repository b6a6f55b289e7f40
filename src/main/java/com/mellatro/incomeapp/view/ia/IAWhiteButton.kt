/*
 * Open white button whose look toggles between an unselected and a selected pair of background
 * drawable and text color; construction starts it unselected.
 */
package com.mellatro.incomeapp.view.ia

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.BaseButton

/**
 * White styled button with a selected state
 */
open class IAWhiteButton : BaseButton {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        styleThis()
    }

    private fun styleThis() {
        setSelectedOption(false)
    }

    /**
     * Replaces both background and text color on each call, so any background or color set before
     * is overwritten.
     */
    fun setSelectedOption(selected: Boolean) {
        if (selected) {
            setBackgroundBase(R.drawable.ia_white_button_selected)
            setTextColorBase(R.color.ia_white_button_selected_text_color)
        } else {
            setBackgroundBase(R.drawable.ia_white_button)
            setTextColorBase(R.color.ia_white_button_text_color)
        }
    }
}
