/*
 * Extends OTInput with an optional left icon read from the OTIconInput styleable. The two
 * constructors that take attributes call setupView. It reapplies the base class's text colour,
 * hint colour, background and padding, then places the icon. The context-only constructor keeps
 * only the base styling and shows no icon. setError swaps between the normal and error backgrounds
 * using this class's own copies of the resource ids.
 */
package com.mellatro.incomeapp.view.ot.travel.edittext

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.px

open class OTInputIcon : OTInput {

    private val TEXT_COLOR: Int = R.color.input_text_color
    private val HINT_TEXT_COLOR: Int = R.color.input_hint_color
    private val BACKGROUND: Int = R.drawable.ot_rounded_edit_text
    private val BACKGROUND_ERROR: Int = R.drawable.ot_rounded_edit_text_error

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
        setCustomHintTextColor(HINT_TEXT_COLOR)
        setCustomBackgroundDrawable(BACKGROUND)
        setPadding(10.px(), 10.px(), 10.px(), 10.px())

        // Optional left icon taken from the layout attributes
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.OTIconInput,
                0,
                0
            )
            try {
                // This reads index 0 of OTIconInput. When that attribute is absent the result is
                // null, so the left drawable slot stays empty.
                val drawableLeft = typedArray.getDrawable(0)
                setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)
                // This is a raw pixel value, unlike the padding above, which goes through px().
                compoundDrawablePadding = 20
            } finally {
                // Recycling in finally returns the TypedArray even if reading the drawable throws.
                typedArray.recycle()
            }
        }
    }


    private fun setCustomTextColor(@ColorRes colorId: Int) {
        setTextColor(colorId.getColor(context))
    }


    private fun setCustomHintTextColor(@ColorRes colorId: Int) {
        setHintTextColor(colorId.getColor(context))
    }

    private fun setCustomBackgroundDrawable(@DrawableRes drawableRes: Int) {
        background = drawableRes.getDrawable(context)
    }


    internal fun setError(error: Boolean) {
        setCustomBackgroundDrawable(if (error) BACKGROUND_ERROR else BACKGROUND)
    }
}
