/*
 * Styles a button with a clear-action background, an orange text color and 18sp text without
 * forced capitals, applied by the two- and three-argument constructors. Its height is not stored.
 * Every measure pass calls setDefaultHeight with no argument, which writes 69 back into the layout
 * params.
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

class OTBBMSegmentedActionButton : OTBaseButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setupView()
    }

    private val background = R.drawable.ot_bbm_button_action_clear
    private val textColor = R.color.ot_bbm_orange_color
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setDefaultHeight()
    }

    private fun setupView() {
        setCustomTextColor(textColor)
        setBackgroundBase(background)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        setAllCaps(false)
    }

    /**
     * A caller's height holds only until the next measure pass resets it to 69. For example,
     * setDefaultHeight(50) is replaced by 69 on the following onMeasure.
     */
    internal fun setDefaultHeight(height: Int = 69) {
        val height = px(height)
        when (val layoutParams: ViewGroup.LayoutParams = layoutParams) {
            is LinearLayout.LayoutParams -> {
                // Width 0 with weight 1 lets the button share the linear parent's spare width;
                // other parent types keep their params unchanged.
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

    fun setCustomTextColor(colorId: Int) {
        setTextColor(colorId.getColor(context))
    }
}
