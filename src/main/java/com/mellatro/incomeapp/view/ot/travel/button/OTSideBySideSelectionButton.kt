/*
 * One half of a two-part left/right toggle: the side attribute picks which rounded background set
 * to use, and selection switches the text between white and black. The constructors that take
 * attributes read the side before calling setSelectedButton(false), since the background choice
 * depends on it. Every measure pass checks the layout params against a fixed height and replaces
 * them only when they differ.
 */
package com.mellatro.incomeapp.view.ot.travel.button

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.px

class OTSideBySideSelectionButton : OTBaseButton {
    /**
     * Matched case-insensitively against left and right; null or any other value means selection
     * changes only the text color, never the background.
     */
    private var side: String? = null
    private val LEFT = "left"
    private val RIGHT = "right"

    private val SELECTED_TEXT_COLOR = android.R.color.white
    private val NOT_SELECTED_TEXT_COLOR = android.R.color.black

    private val SELECTED_LEFT_BUTTTON_BACKGROUND = R.drawable.ot_button_credit_card_type_left_selected
    private val NOT_SELECTED_LEFT_BUTTON_BACKGROUND = R.drawable.ot_button_credit_card_type_left_not_selected
    private val SELECTED_RIGHT_BUTTTON_BACKGROUND = R.drawable.ot_button_credit_card_type_right_selected
    private val NOT_SELECTED_RIGHT_BUTTON_BACKGROUND = R.drawable.ot_button_credit_card_type_right_not_selected

    /**
     * Without attributes, side stays null and none of the styling from setupView is applied.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setDefaultHeight()
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.OTSideBySideSelectionButton, 0, 0)
            try {
                side = array.getString(0)
            } finally {
                array.recycle()
            }
        }

        setCustomTextColor(NOT_SELECTED_TEXT_COLOR)
        setCustomHintTextColor(NOT_SELECTED_TEXT_COLOR)
        setSelectedButton(false)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        setAllCaps(false)
    }

    /**
     * In a LinearLayout the params are replaced only if width, height or weight differ from 0,
     * px(40) and 1, so a stable view does not request another layout after each measure. A
     * replacement drops any margins and gravity set from XML. In a RelativeLayout only the height
     * is changed, on the same params object.
     */
    private fun setDefaultHeight() {
        val height = px(40)

        // Keep parent layout params
        val params = layoutParams
        when (params) {
            is LinearLayout.LayoutParams -> if (params.width != 0 || params.height != height || params.weight != 1F) {
                layoutParams = LinearLayout.LayoutParams(0, height, 1F)
            }
            is RelativeLayout.LayoutParams -> if (params.height != height) {
                params.height = height
                // Reassigning the same object is what makes the view request a new layout for the
                // changed height.
                layoutParams = params
            }
        }
    }

    private fun setCustomTextColor(color: Int) {
        setTextColor(getColor(color, context))
    }

    private fun setCustomHintTextColor(color: Int) {
        setHintTextColor(getColor(color, context))
    }

    /**
     * Example: side Right with selected true gives white text on the right selected background.
     */
    internal fun setSelectedButton(selected: Boolean) {
        when {
            selected -> {
                setCustomTextColor(SELECTED_TEXT_COLOR)
                when {
                    side.equals(LEFT, ignoreCase = true) -> setBackgroundBase(SELECTED_LEFT_BUTTTON_BACKGROUND)
                    side.equals(RIGHT, ignoreCase = true) -> setBackgroundBase(SELECTED_RIGHT_BUTTTON_BACKGROUND)
                }
            }
            else -> {
                setCustomTextColor(NOT_SELECTED_TEXT_COLOR)
                when {
                    side.equals(LEFT, ignoreCase = true) -> setBackgroundBase(NOT_SELECTED_LEFT_BUTTON_BACKGROUND)
                    side.equals(RIGHT, ignoreCase = true) -> setBackgroundBase(NOT_SELECTED_RIGHT_BUTTON_BACKGROUND)
                }
            }
        }
    }
}
