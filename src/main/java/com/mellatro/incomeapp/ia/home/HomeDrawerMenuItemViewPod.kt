package com.mellatro.incomeapp.ia.home

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ia.IATextView

/**
 * ViewPod for HomeDrawerMenu Item.
 */
class HomeDrawerMenuItemViewPod : RelativeLayout {

    /**
     * Every constructor ends in the three-argument form with a default style of 0. That keeps both
     * code and XML inflation working.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrSet: AttributeSet?
    ) : this(context, attrSet, 0)

    constructor(
        context: Context,
        attrSet: AttributeSet?,
        defStyleRes: Int
    ) : super(context, attrSet, defStyleRes)

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Function to bind data to the view pod.
     *
     * @param drawableIcon [Int] value of the icon.
     * @param title [String] name of the item clicked.
     */
    fun bind(drawableIcon: Int, title: String) {
        // Glide.with(this) ties the load to this view. drawableIcon is a drawable resource id,
        // loaded through Glide like a URL.
        val glideRequest = Glide.with(this)
        glideRequest
            .load(drawableIcon)
            .thumbnail(1f)
            .into(findViewById<AppCompatImageView>(R.id.imageViewHeaderViewPod))
        // bind must run after inflation so that the child views with these ids exist.
        findViewById<IATextView>(R.id.titleLabelHeaderViewPod).text = title
    }
}
