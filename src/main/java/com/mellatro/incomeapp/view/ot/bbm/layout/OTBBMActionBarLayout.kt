/*
 * Builds an action bar view from a layout resource and recolours its title and two image buttons
 * between a light look and a dark look. Every constructor inflates the layout and then applies the
 * dark theme. This means the title view and both buttons exist before setActionBarText or setTheme
 * look them up by id, and any later setTheme call overrides the dark default.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton

import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

class OTBBMActionBarLayout : RelativeLayout {

    /**
     * Theme codes accepted by setTheme. Any other value leaves the current colours and icons
     * unchanged.
     */
    companion object {
        internal val WHITE = 1
        internal val BLACK = 2
    }


    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        setupView()
    }

    private fun setupView() {
        inflate(context, R.layout.action_bar_ot_bbm_with_back, this)
        // This runs after inflation because setTheme needs the inflated views, and it makes dark
        // the starting state.
        setTheme(BLACK)
    }

    /**
     * Sets the actionBar title
     */
    internal fun setActionBarText(actionBarText: String) {
        val textView: OTBBMTextView = findViewById(R.id.actionBarOTBBMTV)
        textView.text = actionBarText
    }

    /**
     * Set the theme: OTBBMActionBarLayout.WHITE, OTBBMActionBarLayout.BLACK: default: black
     */
    internal fun setTheme(actionBarTheme: Int) {
        if(actionBarTheme == WHITE) {
            val textView: OTBBMTextView = findViewById(R.id.actionBarOTBBMTV)
            textView.setTextColor(getColor(R.color.white_color, context))

            // Glide.with(this) ties each load to this view. Both branches target the same two
            // button ids, so switching themes replaces the previous icons.
            Glide.with(this)
                .load(R.drawable.ic_ot_bbm_actionbar_back_white)
                .thumbnail(1f)
                .into(findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton))

            Glide.with(this)
                .load(R.drawable.ic_ot_bbm_actionbar_notification_white)
                .thumbnail(1f)
                .into(findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn))
        }
        else if (actionBarTheme == BLACK) {
            val textView: OTBBMTextView = findViewById(R.id.actionBarOTBBMTV)
            textView.setTextColor(getColor(R.color.black_color, context))

            Glide.with(this)
                .load(R.drawable.ic_ot_bbm_actionbar_back_black)
                .thumbnail(1f)
                .into(findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton))


            Glide.with(this)
                .load(R.drawable.ic_ot_bbm_actionbar_notification_black)
                .thumbnail(1f)
                .into(findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn))
        }
    }
}
