/*
 * Two-label row inflated from a fixed layout: each constructor runs init, which finds the title
 * and value TextViews, and setTitle and setValue then write into them.
 */
package com.mellatro.incomeapp.view.ot.travel.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.mellatro.incomeapp.R

class OTTitleValueLayout : RelativeLayout{
    private var title: TextView? = null
    private var value: TextView? = null

    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        View.inflate(this.context, R.layout.custom_view_ot_title_value_pair, this)
        // The casts assume the inflated layout holds both ids as TextViews; a missing id or a
        // different view type throws here during construction.
        title = findViewById<View>(R.id.ot_title_value_title_text) as TextView
        value = findViewById<View>(R.id.ot_title_value_value_text) as TextView
    }

    internal fun setTitle(text: String?) {
        title!!.text = text
    }

    internal fun setValue(text: String?) {
        value!!.text = text
    }
}
