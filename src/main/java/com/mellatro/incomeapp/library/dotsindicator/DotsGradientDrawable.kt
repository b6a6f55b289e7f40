/*
 * A GradientDrawable that remembers the last colour passed to setColor and exposes it through
 * currentColor.
 */
package com.mellatro.incomeapp.library.dotsindicator

import android.graphics.drawable.GradientDrawable

class DotsGradientDrawable : GradientDrawable() {

    var currentColor: Int = 0
        private set

    override fun setColor(argb: Int) {
        super.setColor(argb)
        currentColor = argb
    }

}
