/*
 * Shows a read-only title and value pair inflated from a fixed layout. Constructors that take an
 * AttributeSet inflate the children, set the title from the styled attributes and clear the value.
 * The context-only constructor inflates nothing, so setHeaderTitle and setValue then do nothing
 * through their safe calls.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.BaseTextView

class OTBBMFormLabelLayout : LinearLayout {

    private var titleTV: BaseTextView? = null
    private var valueTV: BaseTextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupView(attrs)
    }

    private fun setupView(attrs: AttributeSet?) {
        val view = View.inflate(context, R.layout.custom_view_ot_bbm_form_label_layout, this)

        titleTV = view.findViewById<View>(R.id.otBBMFormLabelLayoutTitleTV) as BaseTextView
        valueTV = view.findViewById<View>(R.id.otBBMFormLabelLayoutValueTV) as BaseTextView

        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.OTBBMFormLabelLayout, 0, 0)
            try {
                // Index 0 of the OTBBMFormLabelLayout styleable is read as the title; a missing
                // attribute gives null.
                val title = typedArray.getString(0)

                titleTV?.text = title
            } finally {
                typedArray.recycle()
            }
        }
        // Clears the value after inflation so the field stays empty until setValue is called.
        resetInput()
    }

    internal fun setHeaderTitle(title: String) {
        titleTV?.text = title
    }

    internal fun setValue(value: String?) {
        valueTV?.text = value
    }

    private fun resetInput() {
        valueTV?.text = ""
    }
}
