/*
 * Button base that applies the muli font during construction and offers subclasses protected
 * helpers, taking resource ids, for background, text color and style. The shorter constructors
 * forward to the three-argument one, so the font is set once, before any subclass constructor body
 * runs.
 */
package com.mellatro.incomeapp.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable

/**
 * AppCompatButton subclass to have a base handling of some elements that needs to be changed
 */
open class BaseButton : AppCompatButton {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setFontFamily()
    }

    protected fun setBackgroundBase(backgroundResource: Int) {
        background = getDrawable(backgroundResource, context)
    }

    protected fun setTextColorBase(textColor: Int) {
        setTextColor(getColor(textColor, context))
    }

    /**
     * A null typeface lets the platform pick its default family for this style, which replaces the
     * muli font set earlier.
     */
    protected fun setTypeFaceBase(typeface: Int) {
        setTypeface(null, typeface)
    }

    private fun setFontFamily() {
        val font: Typeface? = ResourcesCompat.getFont(context, R.font.muli)
        setTypeface(font, if (typeface?.isBold == true) Typeface.BOLD else Typeface.NORMAL)
    }
}
