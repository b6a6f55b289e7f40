/*
 * Styles a button with a promo-action background, a promo-code text color, 16sp text without
 * forced capitals, and a height kept in dp that defaults to 40. The two- and three-argument
 * constructors apply this style, and setCustomTextSize and setCustomTextColor can restyle the
 * button afterwards. Every measure pass writes the stored height back into the layout params, so a
 * height given to setDefaultHeight lasts across later layouts.
 */
package com.mellatro.incomeapp.view.ot.bbm.button

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.travel.button.OTBaseButton

class OTBBMPurpleBorderButton : OTBaseButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setupView()
    }

    private val BACKGROUND = R.drawable.ot_bbm_button_promo_action
    private val TEXT_COLOR = R.color.ot_bbm_form_apply_promo_code_color
    private var layoutHeight: Int = 40

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Zero keeps the stored value, which is 40 by default or the last nonzero height passed
        // in.
        setDefaultHeight(0)
    }

    private fun setupView() {
        setCustomTextColor(TEXT_COLOR)
        setBackgroundBase(BACKGROUND)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setAllCaps(false)
    }

    // A value of 0 keeps the previously stored height (in dp)
    internal fun setDefaultHeight(layoutHeight: Int) {
        if (layoutHeight != 0) {
            this.layoutHeight = layoutHeight
        }
        val height = px(this.layoutHeight)
        // A linear parent gets fresh params with width 0 and weight 1, so the button splits spare
        // width. A relative parent keeps its params with only the height changed.
        when (val layoutParams: ViewGroup.LayoutParams = layoutParams) {
            is LinearLayout.LayoutParams -> {
                this.layoutParams = LinearLayout.LayoutParams(
                    0, height, 1f
                )
            }
            is RelativeLayout.LayoutParams -> {
                layoutParams.height = height
                this.layoutParams = layoutParams
            }
        }
        requestLayout()
    }

    internal fun setCustomTextSize(newSize : Float) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize)
    }

    fun setCustomTextColor(colorId: Int) {
        setTextColor(colorId.getColor(context))
    }
}
