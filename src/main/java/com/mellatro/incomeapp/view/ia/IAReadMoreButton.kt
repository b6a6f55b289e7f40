/*
 * Button whose background comes from a color resource and whose text uses the primary color; every
 * constructor reaches the three-argument one, so styling runs once after BaseButton sets the font.
 */
package com.mellatro.incomeapp.view.ia

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.BaseButton

/**
 * Transparent button with the primary text color
 */
class IAReadMoreButton: BaseButton {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        styleThis()
    }

    private fun styleThis() {
        setBackgroundBase(R.color.ia_transparent_button_bg_color)
        setTextColorBase(R.color.colorPrimary)
    }
}
