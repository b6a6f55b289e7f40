/*
 * Edit text base that swaps the font for muli on creation, keeping only the bold flag of the
 * typeface the superclass built from attributes.
 */
package com.mellatro.incomeapp.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import com.mellatro.incomeapp.R

/**
 * AppCompatEditText subclass to have a base handling of some elements that needs to be changed
 */
open class BaseEditText : AppCompatEditText {
    /**
     * Each constructor calls super directly instead of chaining, so each one must call
     * setFontFamily itself.
     */
    constructor(context: Context) : super(context) {
        setFontFamily()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setFontFamily()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setFontFamily()
    }

    private fun setFontFamily() {
        val font: Typeface? = ResourcesCompat.getFont(context, R.font.muli)

        setTypeface(font, if (typeface.isBold) Typeface.BOLD else Typeface.NORMAL)
    }
}
