/*
 * Custom compound button that inflates a fixed layout into itself, keeps references to its
 * container and label, and restyles them for three looks: normal, selected and error. Every
 * constructor runs setupView, which applies the normal look first and then, when attributes are
 * present, the text from the ot_plain_with_arrow_text XML attribute. setSelectedButton and
 * setIsError each overwrite the same text colour and background, so whichever was called last
 * decides the look; passing false to either restores the normal style.
 */
package com.mellatro.incomeapp.view.ot.travel.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable

class OTActionButtonPlainWithArrowLayout : RelativeLayout {

    private var actionButtonPlainWithArrowLayout: RelativeLayout? = null
    private var actionButtonText: TextView? = null

    /**
     * Resource ids for each look; because they live in the companion object, all instances of this
     * class share them.
     */
    companion object {
        private var TEXT_COLOR: Int = R.color.colorPrimary
        private var BACKGROUND: Int = R.drawable.ot_button_action_with_border

        private var SELECTED_TEXT_COLOR: Int = R.color.colorPrimary
        private var SELECTED_BACKGROUND: Int = R.drawable.ot_button_action_selected

        private var ERROR_TEXT_COLOR: Int = R.color.button_error_text_color
        private var ERROR_BACKGROUND: Int = R.drawable.ot_button_action_with_border_error
    }

    constructor(context: Context) : super(context) {
        setupView(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(context, attrs)
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        View.inflate(
            this.context,
            R.layout.custom_view_ot_action_button_plain_with_arrow_layout,
            this
        )
        this.actionButtonPlainWithArrowLayout = findViewById<View>(R.id.action_button_plain_with_arrow_layout) as RelativeLayout
        this.actionButtonText = findViewById<View>(R.id.action_button_plain_text) as TextView

        // Applies the normal look before the XML text, so a view created with no attributes still
        // has its default colour and background.
        setSelectedButton(false)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OTActionButtonPlainWithArrow, 0, 0)
            val text: String?

            try {
                text = typedArray.getString(R.styleable.OTActionButtonPlainWithArrow_ot_plain_with_arrow_text)

                setText(text)
            } finally {
                // Recycling in finally returns the styled attribute array even when reading or
                // setting the text throws.
                typedArray.recycle()
            }
        }
    }

    private fun setCustomTextColor(textColor: Int) {
        actionButtonText?.setTextColor(getColor(textColor, context))
    }

    private fun setCustomBackgroundDrawable(drawable: Int) {
        actionButtonPlainWithArrowLayout?.background = getDrawable(drawable, context)
    }

    fun setText(text: String?) {
        // The non-null assertion relies on setupView having found the label, and every constructor
        // runs setupView before a caller can reach this.
        actionButtonText!!.setText(text)
    }

    fun setSelectedButton(isSelectedButton: Boolean) {
        if (isSelectedButton) {
            // Button is selected
            setCustomTextColor(SELECTED_TEXT_COLOR)
            setCustomBackgroundDrawable(SELECTED_BACKGROUND)
        } else {
            // Button is NOT selected
            setCustomTextColor(TEXT_COLOR)
            setCustomBackgroundDrawable(BACKGROUND)
        }
    }

    fun setIsError(isError: Boolean) {
        if (isError) {
            // Button contains an error
            setCustomTextColor(ERROR_TEXT_COLOR)
            setCustomBackgroundDrawable(ERROR_BACKGROUND)
        } else {
            // Button does NOT contain an error
            setCustomTextColor(TEXT_COLOR)
            setCustomBackgroundDrawable(BACKGROUND)
        }
    }

    /**
     * Only forwards to setText; the label is the same one used in every look.
     */
    fun setSelectedButtonText(selectedButtonText: String?) {
        setText(selectedButtonText)
    }
}
