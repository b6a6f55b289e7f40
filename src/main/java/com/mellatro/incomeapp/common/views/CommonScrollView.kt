/*
 * Provides a ScrollView that never shows over-scroll effects, whether it is built in code or
 * inflated from XML.
 */
package com.mellatro.incomeapp.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class CommonScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    init {
        overScrollMode = View.OVER_SCROLL_NEVER
    }
}
