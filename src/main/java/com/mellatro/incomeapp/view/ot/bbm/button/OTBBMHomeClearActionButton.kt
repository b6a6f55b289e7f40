/*
 * Styles a button with a transparent action background, a violet text color, 15sp text without
 * forced capitals, and a height kept in dp that defaults to 60. The two- and three-argument
 * constructors apply this style. After every measure pass, the stored height is written back into
 * the layout params, so a height passed to setDefaultHeight lasts through later layouts.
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

class OTBBMHomeClearActionButton : OTBaseButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setupView()
    }

    private val BACKGROUND = R.drawable.ot_bbm_button_transparent_action
    private val TEXT_COLOR = R.color.ot_bbm_violet_color
    /**
     * Height in dp that every onMeasure call reapplies; only a nonzero argument to
     * setDefaultHeight changes it.
     */
    private var layoutHeight: Int = 60

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Passing 0 reapplies the stored height, so after setDefaultHeight(48) each later measure
        // keeps 48 instead of going back to 60.
        setDefaultHeight(0)
    }

    private fun setupView() {
        setCustomTextColor(TEXT_COLOR)
        setBackgroundBase(BACKGROUND)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setAllCaps(false)
    }

    // A value of 0 keeps the previously stored height (in dp)
    internal fun setDefaultHeight(layoutHeight: Int) {
        if (layoutHeight != 0) {
            this.layoutHeight = layoutHeight
        }
        val height = px(this.layoutHeight)
        // Only these two parent types get updated params. New linear params do not carry over any
        // margins from the old ones; relative params keep their width, margins and rules.
        when (val layoutParams: ViewGroup.LayoutParams = layoutParams) {
            is LinearLayout.LayoutParams -> {
                // Width 0 with weight 1 makes the button share the linear parent's spare width
                // with its other weighted children.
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

    private fun setCustomTextColor(colorId: Int) {
        setTextColor(colorId.getColor(context))
    }
}
