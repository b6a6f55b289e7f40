/*
 * Posted to the UI thread by ResetConfirmButtonThread, it enables the review summary's confirm
 * button again and resets its click listener.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton

class ResetConfirmButtonRunnable(private val thread : ResetConfirmButtonThread) : Runnable {
    override fun run() {
        val otBBMReviewSummaryConfirmBtn = thread.activity.findViewById<OTBBMActionButton>(R.id.otBBMReviewSummaryConfirmBtn)
        otBBMReviewSummaryConfirmBtn.isEnabled = true
        // Nothing is reset when no listener is set.
        thread.activity.confirmButtonClickListener?.reset()

    }


}
