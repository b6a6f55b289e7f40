/*
 * Button with black text, a hint color, a left-hand icon taken from XML and a background that
 * switches between a normal and an error drawable. Each constructor that gets attributes reads the
 * icon first and then calls setupView, which needs iconDrawable already set in order to place it;
 * after that, callers use setIsError to flip the background.
 */
package com.mellatro.incomeapp.view.ot.travel.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor

class OTIconButtonBlackText : OTBaseButton {
    private val TEXT_COLOR = R.color.text_color_black
    private val HINT_TEXT_COLOR = R.color.text_hint_color
    private val BACKGROUND = R.drawable.ot_button_not_selected
    private val BACKGROUND_ERROR = R.drawable.ot_button_error
    private var iconDrawable: Drawable? = null

    /**
     * No attributes are given here, so iconDrawable stays null and no icon is drawn.
     */
    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Reads the first attribute of the OTIconButton styleable as the icon; the recycle in
        // finally returns the array even if reading throws.
        val array = context.obtainStyledAttributes(attrs, R.styleable.OTIconButton, 0, 0)
        try {
            iconDrawable = array.getDrawable(0)
        } finally {
            array.recycle()
        }
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.OTIconButton, 0, 0)
        try {
            iconDrawable = array.getDrawable(0)
        } finally {
            array.recycle()
        }
        setupView()
    }

    private fun setupView() {
        setCustomTextColor(TEXT_COLOR)
        setCustomHintTextColor(HINT_TEXT_COLOR)
        setBackgroundBase(BACKGROUND)
        setAllCaps(false)
        // The icon sits on the left edge at its intrinsic size; the padding of 20 below is raw
        // pixels, not dp.
        setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
        // Padding between drawable icon and text
        compoundDrawablePadding = 20
    }

    private fun setCustomTextColor(color: Int) {
        setTextColor(getColor(color, context))
    }

    private fun setCustomHintTextColor(color: Int) {
        setHintTextColor(getColor(color, context))
    }

    /**
     * Only the background changes; the text colors set in setupView stay as they are.
     */
    internal fun setIsError(isError: Boolean) {
        when {
            isError -> setBackgroundBase(BACKGROUND_ERROR)
            else -> setBackgroundBase(BACKGROUND)
        }
    }
}
