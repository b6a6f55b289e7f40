/*
 * Inflates the welcome layout into this RelativeLayout and lets callers set the text of its action
 * bar label.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

class OTBBMHomeWelcomeLayout : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView()
    }

    private fun setupView() {
        View.inflate(context, R.layout.custom_view_ot_bbm_welcome_layout, this)
    }

    /**
     * The label is looked up by id on every call, so this depends on a constructor that takes
     * attrs having inflated the layout.
     */
    internal fun setActionBarText(text: String) {
        val actionBarTV =  findViewById<OTBBMTextView>(R.id.actionBarOTBBMTV)
        actionBarTV.text = text
    }
}
