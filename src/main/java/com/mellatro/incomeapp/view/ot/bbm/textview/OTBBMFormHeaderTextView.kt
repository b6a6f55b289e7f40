/*
 * Each constructor calls setupView after the base constructor has applied the layout attributes,
 * so the bold font and violet colour override any typeface or text colour set in the layout.
 */
package com.mellatro.incomeapp.view.ot.bbm.textview

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor

// Section headers of the BBM forms: bold and in the BBM violet
class OTBBMFormHeaderTextView : OTBBMTextView {

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        setupView()
    }

    private fun setupView() {
        typeface = ResourcesCompat.getFont(context, R.font.muli_bold)
        setTextColor(getColor(R.color.ot_bbm_violet_color, context))
    }
}
