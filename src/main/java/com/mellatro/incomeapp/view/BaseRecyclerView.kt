package com.mellatro.incomeapp.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView subclass to have a base handling of some elements that needs to be changed
 */
class BaseRecyclerView : RecyclerView {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here with defStyle 0, so over-scroll is disabled on every
     * construction path.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        setDefault()
    }

    fun setDefault() {
        // disable the over-scroll effect when the end is reached
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }
}
