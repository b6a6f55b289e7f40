/*
 * Waits about 200 ms on a background thread, then posts an OTBuyNowEnableGetQuoteButtonRunnable
 * for this thread to the activity's UI thread, even if interrupted.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote

internal class OTBuyNowEnableGetQuoteButtonThread(
    val activity: OTBuyNowActivity
) : Thread() {
    override fun run() {

        try {
            sleep(200)
        } catch (e: InterruptedException) {
        }

        activity.runOnUiThread(
            OTBuyNowEnableGetQuoteButtonRunnable(
                thread = this
            )
        )
    }
}
