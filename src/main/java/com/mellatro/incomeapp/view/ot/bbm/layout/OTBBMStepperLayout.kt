/*
 * A plus/minus counter for the number of travelers, kept between MIN_TRAVELER_NUMBER and
 * MAX_TRAVELER_NUMBER by the button handlers. The count lives in travelerNumber and is copied into
 * the number text view each time it changes. setButtonColor runs after each change so that a
 * button turns gray once its bound is reached. Outside code reads the count with getNumber and
 * sets it with setValue.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButtonType
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

open class OTBBMStepperLayout : RelativeLayout {

    /**
     * Starts at 2, equal to MIN_TRAVELER_NUMBER, so the minus button starts gray.
     */
    private var travelerNumber = 2

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setupView()
    }

    /**
     * Colors are set before the click listeners are attached, so the buttons show the bound state
     * from the start.
     */
    private fun setupView() {
        View.inflate(context, R.layout.custom_view_ot_bbm_stepper, this)
        setButtonColor()
        findViewById<OTBBMActionButton>(R.id.otBBMPlusButton).setRoundedType(OTBBMActionButtonType.CLEAR_ROUNDED)
        findViewById<OTBBMActionButton>(R.id.otBBMPlusButton).setOnClickListener { setupPlusButton() }

        findViewById<OTBBMActionButton>(R.id.otBBMMinusButton).setRoundedType(OTBBMActionButtonType.CLEAR_ROUNDED)
        findViewById<OTBBMActionButton>(R.id.otBBMMinusButton).setOnClickListener { setupMinusButton() }
    }

    /**
     * A bound is matched by exact equality, so a count outside the range leaves both buttons
     * black.
     */
    private fun setButtonColor() {
        if (travelerNumber == MAX_TRAVELER_NUMBER) {
            findViewById<OTBBMActionButton>(R.id.otBBMPlusButton).setCustomTextColor(R.color.ot_bbm_gray_color)
        } else {
            findViewById<OTBBMActionButton>(R.id.otBBMPlusButton).setCustomTextColor(R.color.ot_bbm_black_color)
        }

        if (travelerNumber == MIN_TRAVELER_NUMBER) {
            findViewById<OTBBMActionButton>(R.id.otBBMMinusButton).setCustomTextColor(R.color.ot_bbm_gray_color)
        } else {
            findViewById<OTBBMActionButton>(R.id.otBBMMinusButton).setCustomTextColor(R.color.ot_bbm_black_color)
        }
    }

    /**
     * At the maximum the count and its text stay as they are, but the colors are still refreshed.
     */
    private fun setupPlusButton() {
        if (travelerNumber < MAX_TRAVELER_NUMBER) {
            travelerNumber += 1
            findViewById<OTBBMTextView>(R.id.otBBMStepperNumberTV).text = travelerNumber.toString()
        }
        setButtonColor()
    }

    private fun setupMinusButton() {
        if (travelerNumber > MIN_TRAVELER_NUMBER) {
            travelerNumber -= 1
            findViewById<OTBBMTextView>(R.id.otBBMStepperNumberTV).text = travelerNumber.toString()
        }
        setButtonColor()
    }

    /**
     * The plus and minus steps change the count, and the next line overwrites that change. The
     * given value is then stored without the range check the buttons apply. Example: from 2, plus
     * gives 3, minus gives 2, then setValue(5) stores 5 and both buttons turn black.
     */
    internal fun setValue(travellerNumber: Int) {
        setupPlusButton()
        setupMinusButton()
        this.travelerNumber = travellerNumber
        findViewById<OTBBMTextView>(R.id.otBBMStepperNumberTV).text = this.travelerNumber.toString()
        setButtonColor()
    }

    internal fun getNumber(): Int = travelerNumber
}
