/*
 * Selection button that also shows a left icon named in XML, and swaps it for a variant with an
 * _active suffix while selected. The parent constructor styles the button first; then setupView
 * resolves the icon name through ImageUtil.
 */
package com.mellatro.incomeapp.view.ot.travel.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.util.ImageUtil

class OTSelectionIconButton : OTSelectionButton {
    private var iconDrawableName: String? = null
    private var iconDrawable: Drawable? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(context, attrs)
    }

    /**
     * With null attrs nothing is read and the button has no icon; otherwise the drawable name
     * comes from the first attribute of the OTSelectionIconButton styleable.
     */
    private fun setupView(context: Context?, attrs: AttributeSet?) {
        attrs?.let {
            val array = context!!.obtainStyledAttributes(it, R.styleable.OTSelectionIconButton, 0, 0)
            try {
                iconDrawableName = array.getString(0)
                iconDrawable = ImageUtil.getDrawableByName(iconDrawableName, getContext())
                setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
                // Padding between drawable icon and text
                compoundDrawablePadding = 20
            } finally {
                array.recycle()
            }
        }
    }

    /**
     * Use this instead of setSelectedButton to keep the icon in step with the selection. For
     * example, icon name plane loads plane_active when selected and plane again when not. Without
     * an icon, only the parent style changes.
     */
    internal fun setAsSelectedButton(selected: Boolean) {
        setSelectedButton(selected)

        when {
            iconDrawable != null -> when {
                selected -> {
                    iconDrawable = ImageUtil.getDrawableByName(iconDrawableName + "_active", context)
                    setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
                }
                else -> {
                    iconDrawable = ImageUtil.getDrawableByName(iconDrawableName, context)
                    setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
                }
            }
        }
    }
}
