/*
 * Bold, non-caps action button whose background follows a stored rounded style and its enabled
 * state. setRoundedType records the style, and setEnabled later reads it to restore the matching
 * background after the disabled one. onMeasure calls setDefaultHeight(0), which reapplies the last
 * height given (60 dp at first) by replacing or editing the layout params.
 */
package com.mellatro.incomeapp.view.ot.bbm.button

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.view.ot.travel.button.OTBaseButton

class OTBBMActionButton: OTBaseButton {

    /**
     * Set only by setRoundedType, which must run before setEnabled; the XML constructors do this
     * through setupView, but the Context-only constructor does not.
     */
    private lateinit var roundedType:            OTBBMActionButtonType
    private val allRoundedBackground           = R.drawable.ot_bbm_button_action
    private val clearRoundedBackground         = R.drawable.ot_bbm_button_action_clear
    private val textColor                      = R.color.ot_bbm_button_full_text_color
    /**
     * Height in dp, converted with px before use; it stays 60 until setDefaultHeight receives a
     * non-zero value.
     */
    private var layoutHeight                   = 60

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        setupView()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Height is reapplied on every measure pass, so a height set through layout params
        // elsewhere is replaced by layoutHeight.
        setDefaultHeight(0)
    }

    private fun setupView(){
        setCustomTextColor(textColor)
        setRoundedType(OTBBMActionButtonType.ALL_ROUNDED)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        setAllCaps(false)
        setTypeFace()
    }

    // A value of 0 keeps the previously set height (in dp)
    internal fun setDefaultHeight(layoutHeightParam: Int){
        // Example: setDefaultHeight(48) stores 48, and each later onMeasure call passes 0 and
        // keeps 48.
        if (layoutHeightParam != 0){
            layoutHeight = layoutHeightParam
        }
        val height = px(layoutHeight)
        // Params of any other parent type stay untouched, though requestLayout still runs.
        when (layoutParams){
            is LinearLayout.LayoutParams -> {
                // New params give width 0 and weight 1, so the button takes a weighted share of
                // the row; earlier margins and gravity are lost.
                layoutParams = LinearLayout.LayoutParams(0, height, 1f)
            }
            is RelativeLayout.LayoutParams -> {
                // RelativeLayout params are edited in place, keeping their rules and width.
                layoutParams.height = height
            }
        }
        requestLayout()
    }

    internal fun setCustomTextSize(textSize : Float){
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    internal fun setCustomTextColor(color : Int){
        setTextColor(getColor(color, context))
    }

    internal fun setRoundedType(roundedType : OTBBMActionButtonType){
        this.roundedType = roundedType
        when(roundedType){
            OTBBMActionButtonType.ALL_ROUNDED -> setBackgroundBase(allRoundedBackground)
            OTBBMActionButtonType.CLEAR_ROUNDED -> setBackgroundBase(clearRoundedBackground)
        }
    }

    /**
     * Disabled always shows the disabled drawable; re-enabling restores the background of the last
     * setRoundedType.
     */
    override fun setEnabled(isEnable: Boolean) {
        if (isEnable) {
            when(roundedType){
                OTBBMActionButtonType.ALL_ROUNDED -> setBackgroundBase(allRoundedBackground)
                OTBBMActionButtonType.CLEAR_ROUNDED -> setBackgroundBase(clearRoundedBackground)
            }
        } else {
            setBackgroundBase(R.drawable.ot_bbm_button_action_disabled)
        }
        super.setEnabled(isEnable)
    }

    private fun setTypeFace(){
        // Keeps the current typeface family and applies bold to it.
        setTypeface(typeface, Typeface.BOLD)
    }
}
