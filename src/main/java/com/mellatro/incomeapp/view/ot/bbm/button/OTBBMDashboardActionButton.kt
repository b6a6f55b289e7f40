/*
 * Non-caps dashboard action button whose background is picked from three rounded styles and whose
 * height is reset to 69 dp on every measure pass. Unlike OTBBMActionButton, it stores neither the
 * style nor a custom height. Because of that, setEnabled is not overridden here, and a height
 * passed to setDefaultHeight lasts only until the next measure.
 */
package com.mellatro.incomeapp.view.ot.bbm.button

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.view.ot.travel.button.OTBaseButton

class OTBBMDashboardActionButton: OTBaseButton {

    private val leftRoundedBackground           = R.drawable.ot_bbm_button_left_rounded_action
    private val rightRoundedBackground          = R.drawable.ot_bbm_button_right_rounded_action
    private val allRoundedBackground            = R.drawable.ot_bbm_button_action
    private val textColor                       = R.color.ot_bbm_button_full_text_color

    constructor(context: Context) : super(context)
    /**
     * Only the XML constructors run setupView; a button built with just a Context skips this
     * color, size and caps setup.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        setupView()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setDefaultHeight()
    }

    private fun setupView(){
        setCustomTextColor(textColor)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        setAllCaps(false)
    }

    internal fun setDefaultHeight(height: Int = 69){
        // The local shadows the dp parameter with the px result, so from here on height is in
        // pixels.
        val height = px(height)
        when (layoutParams){
            is LinearLayout.LayoutParams -> {
                // Width 0 with weight 1 gives the button a weighted share of its row's width; any
                // earlier margins are dropped.
                layoutParams = LinearLayout.LayoutParams(0, height, 1f)
            }
            is RelativeLayout.LayoutParams -> {
                layoutParams.height = height
            }
        }
        requestLayout()
    }

    internal fun setCustomTextColor(color : Int){
        setTextColor(getColor(color, context))
    }

    /**
     * The style is applied once and not stored, so no later call restores this background.
     */
    internal fun setRoundedType(roundedType : OTBBMActionButtonDashboardType){
        when(roundedType){
            OTBBMActionButtonDashboardType.LEFT_ROUNDED -> setBackgroundBase(leftRoundedBackground)
            OTBBMActionButtonDashboardType.RIGHT_ROUNDED -> setBackgroundBase(rightRoundedBackground)
            OTBBMActionButtonDashboardType.ALL_ROUNDED -> setBackgroundBase(allRoundedBackground)
        }
    }
}
