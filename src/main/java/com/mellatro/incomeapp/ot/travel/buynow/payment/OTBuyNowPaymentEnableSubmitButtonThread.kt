/*
 * Background thread that sleeps 200 ms, ignoring interruption, then posts the submit-button
 * re-enable runnable to the activity's UI thread.
 */
package com.mellatro.incomeapp.ot.travel.buynow.payment

class OTBuyNowPaymentEnableSubmitButtonThread(val activity: OTBuyNowPaymentActivity) : Thread() {
    override fun run() {
        try {
            sleep(200)
        }catch(e : InterruptedException) {

        }
        activity.runOnUiThread(OTBuyNowPaymentEnableSubmitButtonRunnable(this))
    }
}
