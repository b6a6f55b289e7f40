/*
 * Reacts to a successful end-trip endorsement by logging a refund analytics event, then updating
 * the saved trip, after which EndTripSuccessCallback shows the popup.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseEndorsementData

class EndTripSuccessAction(val activity: OTBBMReviewSummaryActivity) : (OTBBMPurchaseEndorsementData) -> Unit {

    override fun invoke(responseData: OTBBMPurchaseEndorsementData) {

        // The premium falls back to 0.0 when there is no quote data.
        activity.oTBBMFirebaseAnalyticsTracker?.sendEcommerceGuideRefund(activity.quoteData?.premiumPayable ?: 0.0, responseData.policyNumber)
        activity.updateMyTrips(responseData, EndTripSuccessCallback(this))

    }

}
