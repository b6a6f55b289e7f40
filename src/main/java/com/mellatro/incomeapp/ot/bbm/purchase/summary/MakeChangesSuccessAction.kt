/*
 * Reacts to a successful change endorsement by comparing the trip's length before and after the
 * change to pick an analytics event, then updating the saved trip so that
 * MakeChangesSuccessCallback shows the popup.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.ot.bbm.OTBBMEndorsementHelper
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseEndorsementData
import com.mellatro.incomeapp.util.DateUtil

class MakeChangesSuccessAction(val activity: OTBBMReviewSummaryActivity) : (OTBBMPurchaseEndorsementData) -> Unit {

    override fun invoke(responseData: OTBBMPurchaseEndorsementData) {

        // Both durations are in minutes, and the !! throws if DateUtil returns null.
        val previousDuration = DateUtil.getDateDifferencesByCalendar(activity.model?.previousTripStartCalendar, activity.model?.previousTripEndCalendar, "minutes", false)!!.toLong()
        val newDuration = DateUtil.getDateDifferencesByCalendar(activity.model?.tripStartCalendar, activity.model?.tripEndCalendar, "minutes", false)!!.toLong()

        // A longer trip is logged as a purchase and a shorter one as a refund. For example, 4320
        // new minutes against 2880 old ones logs a purchase, and equal lengths log nothing.
        if (newDuration > previousDuration) {

            activity.oTBBMFirebaseAnalyticsTracker?.sendEcommerceGuide(OTBBMEndorsementHelper().getActivityType(activity.endorsementType), activity.quoteData?.premiumPayable ?: 0.0, responseData.policyNumber)

        } else if (newDuration < previousDuration) {

            activity.oTBBMFirebaseAnalyticsTracker?.sendEcommerceGuideRefund(activity.quoteData?.premiumPayable ?: 0.0, responseData.policyNumber)

        }

        activity.updateMyTrips(responseData, MakeChangesSuccessCallback(this))

    }

}
