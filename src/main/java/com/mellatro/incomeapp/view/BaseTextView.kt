/*
 * Text view base that first moves the superclass typeface style onto the muli font and then, when
 * an XML attribute asks for it, swaps in a dedicated bold or extra-bold muli font. Every
 * constructor runs both steps in that order, so the attribute choice wins over the style mapping.
 */
package com.mellatro.incomeapp.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.mellatro.incomeapp.R

/**
 * AppCompatTextView subclass to have a base handling of some elements that needs to be changed
 */
open class BaseTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        setFontFamily()
        setUpFontStyle(null, context)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setFontFamily()
        // setting up font style
        setUpFontStyle(attrs, context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setFontFamily()
        // setting up font style
        setUpFontStyle(attrs, context)
    }

    private fun setFontFamily() {
        val font: Typeface? = ResourcesCompat.getFont(context, R.font.muli)
        // Bold and italic come from the typeface the superclass built from attributes such as
        // textStyle; bold plus italic, for example, maps to muli with BOLD_ITALIC.
        val isBold: Boolean = typeface.isBold
        val isItalic: Boolean = typeface.isItalic

        if (isBold && isItalic) {
            setTypeface(font, Typeface.BOLD_ITALIC)
        } else if (isBold) {
            setTypeface(font, Typeface.BOLD)
        } else if (isItalic) {
            setTypeface(font, Typeface.ITALIC)
        } else {
            setTypeface(font, Typeface.NORMAL)
        }
    }

    protected fun setUpFontStyle(attrs: AttributeSet?, context: Context) {
        if (attrs != null) {
            // Reads the first entry of the BaseTextView styleable; the match is case-sensitive,
            // and any other value keeps the typeface from setFontFamily. The array is recycled in
            // finally even if reading throws.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView, 0, 0)
            try {
                val boldStyle = typedArray.getString(0)

                if (boldStyle != null && boldStyle.equals("extrabold")) {
                    typeface = ResourcesCompat.getFont(context, R.font.muli_extrabold)
                } else if (boldStyle != null && boldStyle.equals("bold")) {
                    typeface = ResourcesCompat.getFont(context, R.font.muli_bold)
                }
            } finally {
                typedArray.recycle()
            }
        }
    }
}
