package com.mellatro.incomeapp.view.ot.bbm.edittext

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.view.BaseEditText

/**
 * Base for the BBM inputs; keeps the layout's own look and only brings the app font.
 */
open class OTBBMInput : BaseEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
