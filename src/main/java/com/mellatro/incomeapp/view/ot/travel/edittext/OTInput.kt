/*
 * Styles an AppCompatEditText with fixed text and hint colours, a rounded background and equal
 * padding, and lets callers swap that background for an error version. Every constructor runs
 * setupViewBase after the superclass constructor, so these values replace any text colour, hint
 * colour or background given in XML. setIsError changes only the background; colours and padding
 * stay as set at construction.
 */
package com.mellatro.incomeapp.view.ot.travel.edittext

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.px

open class OTInput : AppCompatEditText {

    private val TEXT_COLOR: Int = R.color.input_text_color
    private val HINT_TEXT_COLOR: Int = R.color.input_hint_color
    private val BACKGROUND: Int = R.drawable.ot_rounded_edit_text
    private val BACKGROUND_ERROR: Int = R.drawable.ot_rounded_edit_text_error

    constructor(context: Context) : super(context) {
        setupViewBase()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViewBase()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupViewBase()
    }

    private fun setupViewBase() {
        setCustomTextColor(TEXT_COLOR)
        setCustomHintTextColor(HINT_TEXT_COLOR)
        setCustomBackgroundDrawable(BACKGROUND)
        // This runs after the background is set, so it replaces any padding that the drawable
        // carries.
        setPadding(10.px(), 10.px(), 10.px(), 10.px())
    }


    private fun setCustomTextColor(@ColorRes colorId: Int) {
        val context = getContext()
        setTextColor(colorId.getColor(context))
    }


    private fun setCustomHintTextColor(@ColorRes colorId: Int) {
        val context = getContext()
        setHintTextColor(colorId.getColor(context))
    }

    private fun setCustomBackgroundDrawable(@DrawableRes drawableRes: Int) {
        val context = getContext()
        background = drawableRes.getDrawable(context)
    }


    /**
     * Passing false restores the normal background, so callers can switch between the two states
     * in either direction.
     */
    internal fun setIsError(error: Boolean) {
        setCustomBackgroundDrawable(if (error) BACKGROUND_ERROR else BACKGROUND)
    }
}
