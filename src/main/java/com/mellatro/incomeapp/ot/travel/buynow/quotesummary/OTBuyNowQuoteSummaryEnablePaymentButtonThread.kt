/*
 * Background thread that sleeps 200 ms, ignoring interruption, then hands the payment-button
 * re-enable runnable to the activity's UI thread.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary

class OTBuyNowQuoteSummaryEnablePaymentButtonThread(val activity: OTBuyNowQuoteSummaryActivity) : Thread() {
    override fun run() {
        try {
            sleep(200)
        }catch(e : InterruptedException) {

        }
        activity.runOnUiThread(OTBuyNowQuoteSummaryEnablePaymentButtonRunnable(this))
    }
}
