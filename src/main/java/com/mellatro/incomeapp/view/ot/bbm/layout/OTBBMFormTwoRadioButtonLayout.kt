/*
 * Shows a titled pair of image-button radio options with an error label, keeps the chosen option
 * in selectedOption, and reports each choice to listener. setupView inflates the child layout,
 * fills the three labels from XML attributes, selects the first option, and routes taps on both
 * option rows and both buttons to setSelectedOption. That method swaps the on and off drawables
 * and notifies the listener. After disableInput has run, it ignores every call, whether from a tap
 * or from code.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.view.BaseTextView

class OTBBMFormTwoRadioButtonLayout: LinearLayout {

    /**
     * These are the option codes passed to setSelectedOption and delivered to the listener; any
     * other value is stored and reported but changes neither image.
     */
    companion object {
        internal var FIRST_OPTION = 1
        internal var SECOND_OPTION = 2
    }

    private var titleTV: BaseTextView? = null
    private var firstOption: AppCompatImageButton? = null
    private var secondOption: AppCompatImageButton? = null
    private var firstOptionTV: BaseTextView? = null
    private var secondOptionTV: BaseTextView? = null
    private var errorTV: BaseTextView? = null
    /**
     * Only disableInput sets this, and nothing resets it, so once it is true the selection stays
     * frozen.
     */
    private var disabled: Boolean = false
    internal var selectedOption: Int? = FIRST_OPTION

    var listener: OTBBMFormTwoRadioButtonListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(attrs)
    }

    private fun setupView(attrs: AttributeSet?) {
        val view = View.inflate(context, R.layout.custom_view_ot_bbm_form_two_radio_buttons_layout, this)

        titleTV = view.findViewById<View>(R.id.otBBMFormTwoRadioButtonsLayoutTitleTV) as BaseTextView
        firstOption = view.findViewById(R.id.otBBMFormTwoRadioButtonsLayoutFirstOptionBtn)
        secondOption = view.findViewById(R.id.otBBMFormTwoRadioButtonsLayoutSecondOptionBtn)
        firstOptionTV = view.findViewById(R.id.otBBMFormTwoRadioButtonsLayoutFirstOptionTV)
        secondOptionTV = view.findViewById(R.id.otBBMFormTwoRadioButtonsLayoutSecondOptionTV)
        errorTV = view.findViewById<View>(R.id.otBBMFormTwoRadioButtonsLayoutErrorTV) as BaseTextView

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it, R.styleable.OTBBMFormTwoRadioButtonLayout, 0, 0
            )

            try {
                // The styleable entries are read by position: index 2 fills the title, 0 the first
                // option and 1 the second; an absent attribute gives null text.
                var titleTVText = typedArray.getString(2)
                var firstOptionTVText = typedArray.getString(0)
                var secondOptionTVText = typedArray.getString(1)

                titleTV?.text = titleTVText
                firstOptionTV?.text = firstOptionTVText
                secondOptionTV?.text = secondOptionTVText

            } finally {
                typedArray.recycle()

            }
        }

        // This runs while listener is still null, because property initializers run before this
        // constructor body, so the default selection sends no callback.
        setSelectedOption(FIRST_OPTION)

        // Both the row and the button get a click listener, so tapping either one selects that
        // option.
        view.findViewById<LinearLayout>(R.id.otBBMFormTwoRadioButtonsLayoutFirstOptionLayout).apply {
            setOnClickListener {
                setSelectedOption(FIRST_OPTION)
            }
        }

        firstOption?.apply {
            setOnClickListener {
                setSelectedOption(FIRST_OPTION)
            }
        }

        view.findViewById<LinearLayout>(R.id.otBBMFormTwoRadioButtonsLayoutSecondOptionLayout).apply {
            setOnClickListener {
                setSelectedOption(SECOND_OPTION)
            }
        }

        secondOption?.apply {
            setOnClickListener {
                setSelectedOption(SECOND_OPTION)
            }
        }
    }

    internal fun setIsError(isError: Boolean, errorMessage: String? = null) {
        // Visibility follows isError; a null message keeps the previous text, and hiding the label
        // does not clear it.
        errorTV?.isVisible = isError
        if (errorMessage != null) {
            errorTV?.text = errorMessage
        }
    }

    /**
     * Example: when enabled, setSelectedOption(2) stores 2, shows the on drawable on the second
     * button and off on the first, then calls onSelectRadioButton(2).
     */
    internal fun setSelectedOption(selectedOption: Int) {
        if (!disabled) {
            this.selectedOption = selectedOption
            if (selectedOption == FIRST_OPTION) {
                firstOption?.setImageDrawable(getDrawable(R.drawable.ic_ot_bbm_radio_on, context))
                secondOption?.setImageDrawable(getDrawable(R.drawable.ic_ot_bbm_radio_off, context))
            } else if (selectedOption == SECOND_OPTION) {
                firstOption?.setImageDrawable(getDrawable(R.drawable.ic_ot_bbm_radio_off, context))
                secondOption?.setImageDrawable(getDrawable(R.drawable.ic_ot_bbm_radio_on, context))
            }

            listener?.onSelectRadioButton(this.selectedOption ?: 0)
        }
    }

    /**
     * This greys the title and both option labels and sets disabled; the radio images stay as they
     * are, and nothing here turns input back on.
     */
    internal fun disableInput() {
        disabled = true
        titleTV?.setTextColor(getColor(R.color.light_gray_text_color, context))
        firstOptionTV?.setTextColor(getColor(R.color.light_gray_text_color, context))
        secondOptionTV?.setTextColor(getColor(R.color.light_gray_text_color, context))
    }
}
