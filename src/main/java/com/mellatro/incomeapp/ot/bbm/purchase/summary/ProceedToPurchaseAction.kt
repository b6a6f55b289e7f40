/*
 * Handles a purchase-endorsement response by sending an ecommerce analytics event, then updating
 * my trips. Once that update calls back, it shows the post-endorsement popup with the returned
 * GUID.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.ot.bbm.OTBBMEndorsementHelper
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseEndorsementData

internal class ProceedToPurchaseAction(
    private val activity: OTBBMReviewSummaryActivity,
) : Function1<OTBBMPurchaseEndorsementData, Unit> {

    override fun invoke(responseData: OTBBMPurchaseEndorsementData) {
        // If the tracker is null the event is skipped, and a missing quote sends a price of 0.0.
        activity.getOTBBMFirebaseAnalyticsTracker()?.sendEcommerceGuide(
            dimension58 = OTBBMEndorsementHelper().getActivityType(activity.endorsementType),
            productPrice = activity.quoteData?.premiumPayable ?: 0.0,
            transactionId = responseData.policyNumber
        )
        activity.updateMyTrips(purchaseEndorsementData = responseData) {
            activity.showPopupAfterEndorsement(it.GUID)
        }
    }
}
