/*
 * UI-thread step posted by the payment delay thread: it finds the submit button layout on the
 * activity, enables it again and resets the submit click listener.
 */
package com.mellatro.incomeapp.ot.travel.buynow.payment

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout

internal class OTBuyNowPaymentEnableSubmitButtonRunnable(private val thread: OTBuyNowPaymentEnableSubmitButtonThread) : Runnable {
    override fun run() {
        val actionBtnLayout = thread.activity.findViewById<OTActionButtonWithArrowLayout>(R.id.otPaymentSubmitBtn)
        actionBtnLayout.isEnabled = true
        // The reset runs only when the activity holds a listener.
        if(thread.activity.paymentSubmitButtonClickListenerOT!=null) thread.activity.paymentSubmitButtonClickListenerOT!!.reset()
    }
}
