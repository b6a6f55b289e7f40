/*
 * Function object run on confirming a trip action. It logs the click, sends the stored action to
 * the endorsement API through the activity, and on success records a refund event, moves the trip
 * to the given state and then shows the follow-up popup.
 */
package com.mellatro.incomeapp.ot.bbm.mytrip.details

import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum

internal class ConfirmationDialogAction(
    private val activity: OTBBMMyTripDetailsActivity,
    private val action: String,
    private val tripState: OTBBMEndorsementNavigationEnum
) : () -> Unit {
    override fun invoke() {
        // The click is tracked only when the activity has trip data loaded; the plan description
        // comes from OTBBMPlanEnum.fromCode applied to the detail's planType.
        activity.localTravelMyTrips?.let { _myTrips ->
            activity.oTBBMFirebaseAnalyticsTracker?.trackClickBBMTripDetailCancelTrip(
                _myTrips,
                "Confirm",
                OTBBMPlanEnum.fromCode(activity.tripDetailData?.planType).description
            )
        }
        // The callback counts as a success only when the flag is true and data is non-null.
        activity.callEndorsementAPI(action) { data, success ->
            if (success && data != null) {
                // The premium falls back to 0.0 when trip details are missing.
                activity.oTBBMFirebaseAnalyticsTracker?.sendEcommerceGuideRefund(
                    activity.tripDetailData?.premiumPayable ?: 0.0,
                    activity.tripDetailData?.policyNumber
                )
                // The popup waits for updateMyTrips to call back, so it reads the trip GUID after
                // the update.
                activity.updateMyTrips(tripState, data) {
                    activity.showPopupAfterEndorsement(activity.localTravelMyTrips?.GUID!!)
                }
            } else {
                // Any failure, including a true flag with null data, reloads the screen instead of
                // showing the popup.
                activity.loadData()
            }
        }
    }
}
