/*
 * Exposes the three standard Android view constructors, so the button can be created in code or
 * inflated from XML, and hands each straight to BaseButton.
 */
package com.mellatro.incomeapp.view.oh

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.view.BaseButton

class OHButton: BaseButton {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)
}
