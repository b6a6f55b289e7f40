/*
 * Gives every button in this package a flat, font-matched starting point. The attribute-taking
 * constructors remove elevation and the press animator, then load the muli font while keeping the
 * current style. Subclasses call super first and then apply their own colours and backgrounds,
 * some through the protected helpers.
 */
package com.mellatro.incomeapp.view.ot.travel.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable

open class OTBaseButton : AppCompatButton {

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
        this.elevation = 0f
        // Clearing the state list animator stops the pressed state from animating the elevation
        // back up after it has been zeroed.
        this.stateListAnimator = null
        setTypeFaceBase()
    }

    protected fun setBackgroundBase(backgroundResource: Int) {
        background = getDrawable(backgroundResource, context)
    }

    protected fun setTextColorBase(textColor: Int) {
        setTextColor(getColor(textColor, context))
    }

    protected fun setTypeFaceBase() {
        val font = ResourcesCompat.getFont(context, R.font.muli)
        // Passing the current style keeps any bold or italic already set from XML while changing
        // the font family.
        setTypeface(font, this.typeface.style)
    }
}
