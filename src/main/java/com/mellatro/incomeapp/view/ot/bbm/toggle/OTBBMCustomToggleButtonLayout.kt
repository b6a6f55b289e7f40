package com.mellatro.incomeapp.view.ot.bbm.toggle

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat

/**
 * A switch whose state only the owner changes: a tap goes to the layout's click listener, which
 * reads isOn and sets the new state itself.
 */
class OTBBMCustomToggleButtonLayout : LinearLayout {

    private val switch: SwitchCompat = SwitchCompat(context).apply {
        isClickable = false
        isFocusable = false
    }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView()
    }

    private fun setupView() {
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
        isClickable = true
        addView(switch, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    var isOn: Boolean
        get() = switch.isChecked
        set(value) {
            switch.isChecked = value
        }

    fun setIsOn(isOn: Boolean) {
        this.isOn = isOn
    }
}
