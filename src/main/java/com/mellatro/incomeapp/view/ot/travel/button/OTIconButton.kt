/*
 * Builds a button with a left icon read from the OTIconButton styleable, primary-colour text, and
 * a background that setIsError toggles to the error drawable. Each attribute-taking constructor
 * reads the drawable into iconDrawable before setupView runs, because setupView places that icon
 * on the left side.
 */
package com.mellatro.incomeapp.view.ot.travel.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor

class OTIconButton : OTBaseButton {

    private val TEXT_COLOR = R.color.colorPrimary

    private val BACKGROUND = R.drawable.ot_button_not_selected
    private val BACKGROUND_ERROR = R.drawable.ot_button_error

    /**
     * Stays null when the attribute is absent, and then setupView sets no left icon.
     */
    private var iconDrawable: Drawable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.OTIconButton, 0, 0)
        try {
            iconDrawable = array.getDrawable(0)
        } finally {
            // Recycling in finally releases the TypedArray even if reading the drawable throws.
            array.recycle()
        }
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.OTIconButton, 0, 0)

        try {
            // first attribute of the OTIconButton styleable
            iconDrawable = array.getDrawable(0)
        } finally {
            array.recycle()
        }

        setupView()
    }

    private fun setupView() {
        setCustomTextColor(TEXT_COLOR)
        setBackgroundBase(BACKGROUND)
        isAllCaps = false
        setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
        // compoundDrawablePadding is in pixels, so the gap between icon and text is 20 raw pixels
        // at every screen density.
        compoundDrawablePadding = 20
    }

    private fun setCustomTextColor(color: Int) {
        val textColor = getColor(color, context)
        setTextColor(textColor)
    }

    /**
     * Only the background changes; the icon and text colour stay as setupView set them.
     */
    internal fun setIsError(isError: Boolean) {
        setBackgroundBase(if (isError) BACKGROUND_ERROR else BACKGROUND)
    }
}
