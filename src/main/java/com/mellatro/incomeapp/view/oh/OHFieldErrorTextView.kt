/*
 * Text view that forces the error text color at construction. Kotlin runs OHTextView's init first,
 * so its black-to-general swap is always replaced here, as is any color set in XML.
 */
package com.mellatro.incomeapp.view.oh

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor

class OHFieldErrorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): OHTextView(context, attrs, defStyleAttr) {

    init {
        styleThis()
    }

    private fun styleThis() {
        setTextColor(getColor(
            R.color.oh_input_text_error_color,
            context
        ))
    }
}
