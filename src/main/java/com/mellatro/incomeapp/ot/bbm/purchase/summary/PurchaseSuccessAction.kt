/*
 * Reacts to a successful first purchase by logging a "First Purchase" analytics event, then
 * creating the saved trip, after which PurchaseSuccessCallback opens the thank-you page.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseData

class PurchaseSuccessAction(val activity: OTBBMReviewSummaryActivity) : (OTBBMPurchaseData) -> Unit {

    override fun invoke(responseData: OTBBMPurchaseData) {

        activity.oTBBMFirebaseAnalyticsTracker?.sendEcommerceGuide("First Purchase", activity.quoteData?.premiumPayable ?: 0.0, responseData.policyNumber)
        activity.createMyTrips(responseData, PurchaseSuccessCallback(this))

    }

}
