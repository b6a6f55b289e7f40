/*
 * Confirm click handler. When the trip state is END and the start-to-end span in hours is below
 * the activity's minimum, it shows a not-allowed popup carrying a PrepareConfirmLambda and resets
 * the button. Any other state, or a long enough trip, goes straight to prepareDoConfirm.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.view.View
import com.mellatro.incomeapp.ot.OTOnOneOffClickListener
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.util.DateUtil

class TripEndClickListener(val activity: OTBBMReviewSummaryActivity): OTOnOneOffClickListener() {

    override fun onOneClick(view: View) {
        if (activity.tripState == OTBBMEndorsementNavigationEnum.END) {
            val dateUtil = DateUtil
            val diffBookingDurationInHours = dateUtil.getDateDifferencesByCalendar(
                activity.model?.tripStartCalendar,
                activity.model?.tripEndCalendar, "hours", false)

            // Example: a 2-hour span against a 3-hour minimum shows the popup, while 3 hours or
            // more confirms.
            if (diffBookingDurationInHours < activity.minBookingDurationInHours) {
                activity.showPopupForNotAllowedEndingTrip(PrepareConfirmLambda(this))
                activity.resetConfirmButton()
            } else {
                activity.prepareDoConfirm()
            }
        } else {
            activity.prepareDoConfirm()
        }
    }

}
