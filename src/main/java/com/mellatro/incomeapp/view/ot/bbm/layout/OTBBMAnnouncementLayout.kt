/*
 * Wraps an inflated announcement layout and exposes one setter that writes a string into its text
 * view, which is looked up by id on each call.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

class OTBBMAnnouncementLayout : RelativeLayout {


    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        setupView()
    }

    /**
     * The layout is inflated into this view itself, so the text view becomes a child that
     * findViewById on this layout can reach.
     */
    private fun setupView() {
        inflate(context, R.layout.custom_view_ot_bbm_announcement_layout, this)
    }

    /**
     * The text view is present once the layout has been inflated, which every constructor
     * does.
     */
    internal fun setAnnouncementText(announcementText: String) {
        val textView: OTBBMTextView = findViewById(R.id.otBBMAnnouncementTextView)
        textView.text = announcementText
    }

}
