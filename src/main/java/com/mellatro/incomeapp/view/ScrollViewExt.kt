/*
 * Subclasses ScrollView so that one settable listener hears each scroll change after the base view
 * has handled it.
 */
package com.mellatro.incomeapp.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that reports each scroll change to its ScrollViewListener.
 */
class ScrollViewExt @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    /**
     * Null until set, so scrolls before then go unreported.
     */
    var scrollViewListener: ScrollViewListener? = null

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        scrollViewListener?.onScrollChanged(this, x, y, oldx, oldy)
    }
}
