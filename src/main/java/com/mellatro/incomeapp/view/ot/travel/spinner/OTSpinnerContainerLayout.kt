/*
 * Shows a rounded-box background on a RelativeLayout and swaps it for an error variant. Each
 * constructor starts the layout in the non-error state, and setIsError can be called at any later
 * time to switch between the two drawables.
 */
package com.mellatro.incomeapp.view.ot.travel.spinner

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getDrawable

class OTSpinnerContainerLayout : RelativeLayout {

    private val BACKGROUND = R.drawable.ot_rounded_box
    private val BACKGROUND_ERROR = R.drawable.ot_rounded_box_error

    constructor(context: Context) : super(context) {
        setIsError(false)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setIsError(false)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int)
            : super(context, attributeSet, defStyle) {
        setIsError(false)
    }

    private fun setupView() {
        setCustomBackgroundDrawable(BACKGROUND)
    }

    private fun setCustomBackgroundDrawable(@DrawableRes resId: Int) {
        background = getDrawable(
            resId, context
        )
    }

    internal fun setIsError(isError: Boolean) {
        // Only the background drawable changes here; children and layout params are left
        // untouched.
        setCustomBackgroundDrawable(if (isError) BACKGROUND_ERROR else BACKGROUND)
    }
}
