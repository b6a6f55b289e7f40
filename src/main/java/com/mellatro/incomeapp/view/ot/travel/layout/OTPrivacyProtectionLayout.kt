/*
 * Layout that inflates a fixed view into itself and shows its privacy text underlined; all three
 * constructors run init, and setPrivacyProtectionText replaces the text.
 */
package com.mellatro.incomeapp.view.ot.travel.layout

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.mellatro.incomeapp.R

class OTPrivacyProtectionLayout : RelativeLayout{
    private var privacyProtectionText: TextView? = null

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

    private fun init(){
        View.inflate(this.context, R.layout.custom_view_ot_privacy_protection_layout, this)
        privacyProtectionText = findViewById<View>(R.id.ot_privacy_protection_text) as TextView
        // ORing in the underline flag keeps whatever flags the paint already has instead of
        // replacing them.
        privacyProtectionText!!.paintFlags = privacyProtectionText!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Text set here stays underlined, because the flag is on the paint rather than in the string.
     */
    internal fun setPrivacyProtectionText(text: String?) {
        privacyProtectionText!!.text = text
    }
}
