/*
 * A background thread that waits 200 ms and then posts ResetConfirmButtonRunnable to the
 * activity's UI thread, where views must be changed.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

class ResetConfirmButtonThread(val activity : OTBBMReviewSummaryActivity) : Thread() {

    override fun run() {
        try {
            sleep(200)
        } catch (exception : InterruptedException) {
            // ignored: the button is re-enabled either way
        }
        val runnable = ResetConfirmButtonRunnable(this)
        activity.runOnUiThread(runnable)
    }
}
