/*
 * Shows a form field made of a title, a value line with a hint, an error line and an underline,
 * all inflated from one layout. Setup caches the four child views and copies the title and hint
 * from XML attributes, and the other members then restyle those cached views. The disabled flag is
 * shared state: after useDisabledTextColour runs, each later non-blank value is drawn grey instead
 * of black.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.view.BaseTextView

class OTBBMFormInputActionButtonLayout : LinearLayout {

    private var titleTV: BaseTextView? = null
    private var valueTV: BaseTextView? = null
    private var errorTV: BaseTextView? = null
    private var underlineView: View? = null
    private var inputHintText: String? = null

    private var isDisabled: Boolean = false


    /**
     * This constructor skips setupView, so the cached views stay null and every safe call below
     * does nothing.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setupView(attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        setupView(attributeSet)
    }

    private fun setupView(attributeSet: AttributeSet?) {
        val view = inflate(context, R.layout.custom_view_ot_bbm_input_action_button_layout, this)

        titleTV = view.findViewById<View>(R.id.otBBMFormInputActionButtonLayoutTitleTV) as BaseTextView
        valueTV = view.findViewById<View>(R.id.otBBMFormInputActionButtonLayoutValueTV) as BaseTextView
        errorTV = view.findViewById<View>(R.id.otBBMFormInputActionButtonLayoutErrorTV) as BaseTextView
        underlineView = view.findViewById<View>(R.id.otBBMFormInputActionButtonLayoutUnderlineView) as View

        if (attributeSet != null) {
            var titleText: String? = null
            // The typed array is recycled in finally, so it is released even if a read throws. A
            // missing attribute yields null, which leaves the title empty and the hint unset.
            context.obtainStyledAttributes(
                attributeSet, R.styleable.OTBBMFormInputActionButtonLayout, 0,
                0
            ).apply {
                try {
                    // index 1: title text, index 0: input hint text
                    titleText = getString(1)
                    inputHintText = getString(0)
                } finally {
                    recycle()
                }
            }

            titleTV?.text = titleText
            valueTV?.hint = inputHintText
        }
    }

    internal var valueText: String?
        get() = valueTV?.text?.toString()
        set(valueText) {
        // Null or blank values are ignored, so the previous text stays and this setter cannot
        // clear the field. For example, setting "" after "12" still shows "12".
        if(!valueText.isNullOrBlank()) {
            valueTV?.text = valueText

            if(isDisabled) {
                useDisabledTextColour()
            } else {
                valueTV?.setTextColor(getColor(R.color.black_color, context))
            }
        }
    }

    internal fun setIsError(isError: Boolean, errorMessage: String? = null) {
        if(isError) {
            errorTV?.visibility = View.VISIBLE
        } else {
            errorTV?.visibility = View.GONE
        }

        // A null message keeps the error text set earlier, so a later setIsError(true) shows it
        // again.
        if(errorMessage != null) {
            errorTV?.text = errorMessage
        }

        // The error state tints the value background and the underline with the error colour and
        // adds a right-side icon. Clearing it restores the black tint and the dark grey underline
        // and removes all compound drawables.
        if(isError) {
            valueTV?.backgroundTintList = ColorStateList.valueOf(
                getColor(
                    R.color.ot_bbm_form_input_error_text_color,
                    context
                )
            )
            valueTV?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ot_bbm_error_icon, 0)
            underlineView?.setBackgroundColor(
                getColor(
                    R.color.ot_bbm_form_input_error_text_color,
                    context
                )
            )
        } else {
            valueTV?.backgroundTintList = ColorStateList.valueOf(
                getColor(
                    R.color.black_color,
                    context
                )
            )
            valueTV?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            underlineView?.setBackgroundColor(getColor(R.color.dark_gray, context))
        }
    }

    /**
     * isDisabled is only ever set to true, so the grey colour carries over to later valueText
     * writes. The colour change also applies at once to any text already shown.
     */
    internal fun useDisabledTextColour() {
        isDisabled = true
        titleTV?.setTextColor(getColor(R.color.light_gray_text_color, context))
        valueTV?.setTextColor(getColor(R.color.light_gray_text_color, context))
    }

}
