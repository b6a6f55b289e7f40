/*
 * Each invoke calls callBBMQuotationAPI on the activity, with displayFare called from the passed
 * lambda.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

class DoConfirmClickRetry7(private val activity: OTBBMReviewSummaryActivity) : () -> Unit {
    override fun invoke() {
        activity.callBBMQuotationAPI {
            activity.displayFare()
        }
    }
}
