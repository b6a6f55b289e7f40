/*
 * On invoke, calls the activity's callBBMQuotationAPI with a lambda that calls displayFare.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

class DoConfirmClickRetry1(private val activity: OTBBMReviewSummaryActivity) : () -> Unit {
    override fun invoke() {
        activity.callBBMQuotationAPI {
            activity.displayFare()
        }
    }
}
