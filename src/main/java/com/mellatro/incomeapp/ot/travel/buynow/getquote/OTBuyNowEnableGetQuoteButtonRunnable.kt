/*
 * Re-enables the get-quote submit button and resets the activity's click listener once
 * OTBuyNowEnableGetQuoteButtonThread's delay has ended.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout

internal class OTBuyNowEnableGetQuoteButtonRunnable(
    private val thread: OTBuyNowEnableGetQuoteButtonThread
) : Runnable {

    /**
     * Runs on the UI thread through runOnUiThread, because it touches views.
     */
    override fun run() {
        thread.activity.findViewById<OTActionButtonWithArrowLayout>(R.id.getQuoteSubmitButton)
            .isEnabled = true

        // The reset is skipped when the activity holds no listener.
        thread.activity.getQuoteButtonClickListenerOT?.reset()
    }
}
