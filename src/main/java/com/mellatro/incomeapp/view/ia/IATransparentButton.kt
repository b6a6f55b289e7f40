/*
 * Button styled with the transparent background color and matching text color resources, applied
 * once through the chained constructors after BaseButton sets the font.
 */
package com.mellatro.incomeapp.view.ia

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.BaseButton

class IATransparentButton : BaseButton{
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        styleThis()
    }

    private fun styleThis() {
        setBackgroundBase(R.color.ia_transparent_button_bg_color)
        setTextColorBase(R.color.ia_transparent_button_text_color)
    }
}
