/*
 * A single-line search field with a leading search icon, a fixed text style and background, and a
 * height forced to 40 on every measure. setupView applies the look once, from whichever
 * constructor runs. onMeasure then calls setDefaultHeight, which rewrites the layout params
 * according to the parent type. Only LinearLayout and RelativeLayout params are replaced; with any
 * other parent, the params are left unchanged.
 */
package com.mellatro.incomeapp.view.ot.travel.edittext

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.px

class OTSearchInput : AppCompatEditText {

    private val DRAWABLE_PADDING = 10
    private val PADDING_LEFT = 10
    private val PADDING_TOP = 10
    /**
     * With zero right padding, the text can run up to the right edge of the background.
     */
    private var PADDING_RIGHT = 0
    private val PADDING_BOTTOM = 10
    private val TEXT_COLOR = R.color.text_color
    private val BACKGROUND = R.drawable.ot_search_input

    constructor(context: Context) : super(context) {
        setupView()
    }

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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This runs after the superclass measure, so new layout params apply on a later layout
        // pass, not this one.
        setDefaultHeight()
    }


    private fun setupView() {
        setCustomTextColor(TEXT_COLOR)
        setCustomBackgroundDrawable(BACKGROUND)
        setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            14f
        )
        isAllCaps = false
        setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_search.getDrawable(context),
            null, null, null
        )
        compoundDrawablePadding = DRAWABLE_PADDING.px()
        setPadding(
            PADDING_LEFT.px(),
            PADDING_TOP.px(),
            PADDING_RIGHT.px(),
            PADDING_BOTTOM.px()
        )
        gravity = Gravity.CENTER_VERTICAL
        setSingleLine()
    }

    // Forces a fixed 40dp height, keeping the width driven by the parent layout
    private fun setDefaultHeight() {
        val height = 40.px()
        val param: ViewGroup.LayoutParams = layoutParams
        if (param is LinearLayout.LayoutParams) {
            // In a LinearLayout the width becomes 0 with weight 1, so the field takes the leftover
            // space along the parent's axis. Any margins on the old params are not carried over.
            layoutParams =
                LinearLayout.LayoutParams(0, height, 1f)
        } else if (param is RelativeLayout.LayoutParams) {
            // The existing width is kept, but new params are built, so only width and height carry
            // over.
            layoutParams = RelativeLayout.LayoutParams(param.width, height)
        }
    }

    private fun setCustomTextColor(@ColorRes colorId: Int) {
        setTextColor(colorId.getColor(context))
    }

    private fun setCustomBackgroundDrawable(@DrawableRes drawableRes: Int) {
        background = drawableRes.getDrawable(context)
    }
}
