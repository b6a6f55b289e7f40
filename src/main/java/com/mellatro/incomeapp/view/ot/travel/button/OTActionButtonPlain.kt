/*
 * Styles a plain button with matching text and hint colours and a background that setAsError
 * switches between the normal and error drawables. After every measure pass it rebuilds its layout
 * params with height px(50). In a LinearLayout it keeps the current width and adds weight 1; in a
 * RelativeLayout only width and height are carried over. Any other parent keeps its params.
 */
package com.mellatro.incomeapp.view.ot.travel.button

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.px

class OTActionButtonPlain : OTBaseButton {

    private val TEXT_COLOR = R.color.ot_button_not_selected_text_color
    private val HINT_TEXT_COLOR = R.color.ot_button_not_selected_text_color

    private val BACKGROUND = R.drawable.ot_button_not_selected
    private val BACKGROUND_ERROR = R.drawable.ot_button_error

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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setDefaultHeight()
    }

    private fun setupView() {
        setCustomTextColor(TEXT_COLOR)
        setCustomHintTextColor(HINT_TEXT_COLOR)
        setBackgroundBase(BACKGROUND)
        isAllCaps = false
    }

    private fun setDefaultHeight() {
        val height = px(50)
        // Binding the params to a local lets the smart cast read width directly; for example, a
        // wrap_content width in a LinearLayout stays wrap_content, now with weight 1.
        when (val layoutParams = layoutParams) {
            is LinearLayout.LayoutParams -> {
                val newLayoutParams =
                    LinearLayout.LayoutParams(layoutParams.width, height, 1f)
                this.layoutParams = newLayoutParams
            }
            is RelativeLayout.LayoutParams -> {
                // Rules and margins from the previous RelativeLayout params are not copied into
                // the new ones.
                val newLayoutParams = RelativeLayout.LayoutParams(layoutParams.width, height)
                this.layoutParams = newLayoutParams
            }
        }
    }

    private fun setCustomTextColor(color: Int) {
        val textColor = getColor(color, context)
        setTextColor(textColor)
    }

    private fun setCustomHintTextColor(color: Int) {
        val textColor = getColor(color, context)
        setHintTextColor(textColor)
    }

    /**
     * Swaps only the background; text and hint colours stay as setupView left them.
     */
    internal fun setAsError(isError: Boolean) {
        setBackgroundBase(if (isError) BACKGROUND_ERROR else BACKGROUND)
    }
}
