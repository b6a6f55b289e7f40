/*
 * Button that, after BaseButton applies the muli font, sets an orange drawable background, its
 * text color and a bold style.
 */
package com.mellatro.incomeapp.view.ia

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.BaseButton

/**
 * Orange styled button
 */
class IAOrangeButton: BaseButton {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        styleThis()
    }

    private fun styleThis() {
        setBackgroundBase(R.drawable.ia_orange_button)
        setTextColorBase(R.color.ia_orange_button_text_color)
        // This runs last, so the null-typeface bold style is what the button keeps.
        setTypeFaceBase(Typeface.BOLD)
    }
}
