/*
 * UI-thread step posted by the quote summary delay thread: it enables the payment button layout
 * again and resets the activity's payment click listener.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout

internal class OTBuyNowQuoteSummaryEnablePaymentButtonRunnable(private val thread: OTBuyNowQuoteSummaryEnablePaymentButtonThread) : Runnable {
    override fun run() {
        // The view lookup and change happen here because this runs on the UI thread.
        val paymentLayout = thread.activity.findViewById<OTActionButtonWithArrowLayout>(R.id.quotationSummaryPaymentButton)
        paymentLayout.isEnabled = true
        if(thread.activity.paymentButtonClickListener!=null)
            thread.activity.paymentButtonClickListener?.reset()
    }
}
