/*
 * Reacts to a successful extension endorsement by logging a purchase analytics event labelled with
 * the endorsement's activity type, then updating the saved trip for ExtendSuccessCallback.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.ot.bbm.OTBBMEndorsementHelper
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseEndorsementData

class ExtendSuccessAction(val activity: OTBBMReviewSummaryActivity) : (OTBBMPurchaseEndorsementData) -> Unit {

    override fun invoke(responseData: OTBBMPurchaseEndorsementData) {

        // The premium falls back to 0.0 when there is no quote data.
        activity.oTBBMFirebaseAnalyticsTracker?.sendEcommerceGuide(OTBBMEndorsementHelper().getActivityType(activity.endorsementType), activity.quoteData?.premiumPayable ?: 0.0, responseData.policyNumber)
        activity.updateMyTrips(responseData, ExtendSuccessCallback(this))

    }

}
