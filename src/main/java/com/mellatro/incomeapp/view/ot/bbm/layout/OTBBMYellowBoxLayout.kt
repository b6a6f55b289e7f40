/*
 * A box that shows one line of text taken from XML attributes and lets code change it through the
 * text property. The text view reference is bound while the layout is inflated, and the styled
 * attributes supply its initial text and size.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

class OTBBMYellowBoxLayout : LinearLayout {

    /**
     * Set only in setupView; reading it before then throws.
     */
    private lateinit var tv: OTTextView

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(attrs)
    }

    private fun setupView(attrs: AttributeSet?) {
        // tv is assigned only here, so text needs a constructor that calls setupView.
        tv = View.inflate(context, R.layout.custom_view_ot_bbm_yellow_box_layout, this).findViewById(R.id.otBBMYellowBoxLayoutTV)

        if (attrs != null) {
            // The try/finally returns the TypedArray even if a read fails. The values are first
            // copied into locals so they can still be used after recycle. When no size is given it
            // falls back to 14. When no text is given, value is null and the view is left empty.
            context.obtainStyledAttributes(attrs, R.styleable.OTBBMYellowBoxLayout, 0, 0).apply {
                val value: String?
                val textSize: Int
                // styleable index 1 holds the text, index 0 the text size
                try {
                    value = getString(1)
                    textSize = getInt(0, 14)
                } finally {
                    recycle()
                }
                tv.text = value
                tv.setTextSize(textSize.toFloat())
            }
        }
    }

    /**
     * The get and set both go straight through to the inner text view, so this field has no
     * storage of its own.
     */
    internal var text: String
        get() = tv.text.toString()
        set(text) {
        tv.text = text
    }
}
