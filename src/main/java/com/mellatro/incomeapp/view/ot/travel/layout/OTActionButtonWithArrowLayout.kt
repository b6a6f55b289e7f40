/*
 * Custom button layout that inflates its own content, copies the ot_with_arrow_text XML attribute
 * into the inner OHTextView, and forces its own height after every measure pass. The height is
 * applied by replacing the layout params, and the form of the new params depends on whether they
 * are LinearLayout or RelativeLayout params.
 */
package com.mellatro.incomeapp.view.ot.travel.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.view.oh.OHTextView

class OTActionButtonWithArrowLayout : RelativeLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after the normal measure, so the measured size is computed before the params are
        // swapped.
        setDefaultHeight()
    }

    fun setupView(context: Context, attrs: AttributeSet?) {
        View.inflate(
            this.context,
            R.layout.custom_view_ot_action_button_with_arrow_layout,
            this
        )

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OTActionButtonWithArrow, 0, 0)
            val text: String?

            try {
                text = typedArray.getString(R.styleable.OTActionButtonWithArrow_ot_with_arrow_text)

                val textView = findViewById<OHTextView>(R.id.action_button_text)
                textView!!.text = text
            } finally {
                typedArray.recycle()
            }
        }
    }

    private fun setDefaultHeight() {
        val height = px(60)

        if (layoutParams is LinearLayout.LayoutParams) {
            // A width of 0 with weight 1 makes the button share the row's leftover space with
            // other weighted siblings; for example, two such buttons each take half.
            layoutParams = LinearLayout.LayoutParams(0, height, 1.0f)
        } else if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams = RelativeLayout.LayoutParams(layoutParams.width, height)
        }
    }
}
