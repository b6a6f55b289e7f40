/*
 * An open base for the BBM text views that passes all three constructor forms straight to
 * BaseTextView and adds nothing of its own.
 */
package com.mellatro.incomeapp.view.ot.bbm.textview

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.view.BaseTextView

open class OTBBMTextView : BaseTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)
}
