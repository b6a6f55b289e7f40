/*
 * Styles a red action button with the action text colour, 16sp mixed-case text and the red action
 * background, layered on the base font and flat elevation. Every measure pass resets its height to
 * px(60) through new layout params. The kind of params is chosen by the parent's params type.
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

class OTActionButtonRed : OTBaseButton {

    private val TEXT_COLOR = R.color.button_action_text_color
    private val HINT_TEXT_COLOR = R.color.ot_button_not_selected_text_color

    private val BACKGROUND = R.drawable.ot_button_action_red

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupView()
    }

    /**
     * Measuring first and then replacing the params means the new height takes effect only on the
     * layout request that the assignment triggers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setDefaultHeight()
    }

    private fun setupView() {
        setCustomTextColor(TEXT_COLOR)
        setCustomHintTextColor(HINT_TEXT_COLOR)
        setBackgroundBase(BACKGROUND)
        // COMPLEX_UNIT_SP makes the size 16 scale with the user's font size setting, unlike a raw
        // pixel size.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        isAllCaps = false
    }

    private fun setDefaultHeight() {
        val height = px(60)
        // Width 0 with weight 1 makes buttons in a LinearLayout share free space by weight; in a
        // RelativeLayout only the height changes; other parent types keep their params.
        when (layoutParams) {
            is LinearLayout.LayoutParams -> {
                // Worked case: two such buttons in a horizontal row 600 pixels wide, with no
                // margins, each get 300 pixels, because both start at width 0 with equal weight.
                val layoutParams =
                    LinearLayout.LayoutParams(0, height, 1f)
                this.layoutParams = layoutParams
            }
            is RelativeLayout.LayoutParams -> {
                val layoutParams =
                    RelativeLayout.LayoutParams(this.layoutParams as RelativeLayout.LayoutParams)
                layoutParams.height = height
                this.layoutParams = layoutParams
            }
        }
    }

    /**
     * setTextColor takes a colour value rather than a resource id, so the id is first passed to
     * the helper with the view's context.
     */
    private fun setCustomTextColor(color: Int) {
        val textColor = getColor(color, context)
        setTextColor(textColor)
    }

    private fun setCustomHintTextColor(color: Int) {
        val textColor = getColor(color, context)
        setHintTextColor(textColor)
    }
}
