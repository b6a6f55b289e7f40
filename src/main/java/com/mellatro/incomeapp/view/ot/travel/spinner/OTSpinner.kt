package com.mellatro.incomeapp.view.ot.travel.spinner

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatSpinner
import com.mellatro.incomeapp.px

class OTSpinner : AppCompatSpinner {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * This runs on every measure pass, so the height set below always wins over layout XML.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setDefaultHeight()
    }

    private fun setDefaultHeight() {
        // In a LinearLayout new params drop any width, height and margins from XML; width 0 with
        // weight 1 makes the child take the remaining space. In a RelativeLayout only the height
        // changes. Other parent types keep their own params.
        val height = px(40)
        when (layoutParams) {
            is LinearLayout.LayoutParams -> {
                layoutParams = LinearLayout.LayoutParams(0, height, 1.0f)
            }
            is RelativeLayout.LayoutParams -> {
                layoutParams = RelativeLayout.LayoutParams(layoutParams as RelativeLayout.LayoutParams).also { it.height = height }
            }
        }
    }
}
