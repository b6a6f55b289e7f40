/*
 * Toggle-style button whose text color and background follow one of three looks: not selected,
 * selected or error. The constructors that take attributes apply the not-selected look at 14sp.
 * After that, every measure pass resizes the layout params to a fixed height, and every draw
 * re-centers the text. setSelectedButton and setIsError each overwrite both text color and
 * background, so whichever runs last decides the look.
 */
package com.mellatro.incomeapp.view.ot.travel.button

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.px

open class OTSelectionButton : OTBaseButton {
    private val SELECTED_TEXT_COLOR = R.color.ot_button_selected_text_color
    private val NOT_SELECTED_TEXT_COLOR = R.color.ot_button_not_selected_text_color
    private val ERROR_TEXT_COLOR = R.color.error_text_color

    private val SELECTED_BUTTTON_BACKGROUND = R.drawable.ot_button_selected
    private val NOT_SELECTED_BUTTON_BACKGROUND = R.drawable.ot_button_not_selected
    private val ERROR_BUTTON_BACKGROUND = R.drawable.ot_button_error

    /**
     * This constructor skips setupView, so none of the styling in this class is applied.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setDefaultHeight()
    }

    /**
     * Once the view has been drawn, any gravity set from XML or code is replaced by center.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        gravity = Gravity.CENTER
    }

    private fun setupView() {
        setCustomTextColor(NOT_SELECTED_TEXT_COLOR)
        setCustomHintTextColor(NOT_SELECTED_TEXT_COLOR)
        setSelectedButton(false)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        setAllCaps(false)
    }

    /**
     * Called after every super.onMeasure; assigning layoutParams requests a new layout, so the
     * height set here takes effect on the following pass, not on the size just measured.
     */
    private fun setDefaultHeight() {
        // In a LinearLayout only the LayoutParams type is kept: width becomes 0, and margins from XML
        // are not copied; weight 1 splits the row evenly among weighted siblings. In a RelativeLayout
        // only the height changes.
        // Under other parents the params are left as they are.
        val height = px(60)

        // Keep parent layout params
        when (layoutParams) {
            is LinearLayout.LayoutParams -> layoutParams = LinearLayout.LayoutParams(0, height, 1F);
            is RelativeLayout.LayoutParams -> layoutParams = (layoutParams as RelativeLayout.LayoutParams).also { it.height = height }
        }
    }

    private fun setCustomTextColor(color: Int) {
        setTextColor(getColor(color, context))
    }

    private fun setCustomHintTextColor(color: Int) {
        setHintTextColor(getColor(color, context))
    }

    /**
     * The hint color is not touched here; it stays the not-selected color set in setupView.
     */
    internal fun setSelectedButton(selected: Boolean) {
        when {
            selected -> {
                setCustomTextColor(SELECTED_TEXT_COLOR)
                setBackgroundBase(SELECTED_BUTTTON_BACKGROUND)
            }
            else -> {
                setCustomTextColor(NOT_SELECTED_TEXT_COLOR)
                setBackgroundBase(NOT_SELECTED_BUTTON_BACKGROUND)
            }
        }
    }

    /**
     * Clearing the error also clears selection: setSelectedButton(true) followed by
     * setIsError(false) leaves the not-selected text color and background.
     */
    internal fun setIsError(isError: Boolean) {
        // Reset
        setCustomTextColor(NOT_SELECTED_TEXT_COLOR)

        when {
            isError -> {
                setBackgroundBase(ERROR_BUTTON_BACKGROUND)
                setCustomTextColor(ERROR_TEXT_COLOR)
            }
            else -> {
                setBackgroundBase(NOT_SELECTED_BUTTON_BACKGROUND)
                setCustomTextColor(NOT_SELECTED_TEXT_COLOR)
            }
        }
    }
}
