/*
 * Displays a section header inflated from a fixed layout, with a title text and an edit-action
 * area whose visibility callers switch. Only the constructors that take an AttributeSet inflate
 * the layout, and none of them reads attributes. Both setters look up their child by id on every
 * call.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMFormHeaderTextView

class OTBBMFormSectionHeaderLayout : RelativeLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupView()
    }

    private fun setupView() {
        View.inflate(context, R.layout.custom_view_ot_bbm_form_section_header_layout, this)
    }

    @Suppress("unused")
    internal fun setTitle(@StringRes resourceId: Int) {
        // Needs the inflated layout: after the context-only constructor the lookup finds nothing
        // and the non-null declaration throws.
        val textView: OTBBMFormHeaderTextView =
            findViewById(R.id.otBBMFormSectionHeaderTextView)
        textView.text = getString(resourceId, context)
    }

    @Suppress("unused")
    internal fun setEditActionLayoutVisibility(isVisible: Boolean) {
        val layout: LinearLayout = findViewById(R.id.otBBMFormSectionHeaderEditActionLayout)
        // GONE rather than INVISIBLE, so a hidden edit area takes up no space in the header.
        layout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
