/*
 * Runs as the callback of the activity's validate step after a travel date save. It first sets the
 * model's date-change and any-input flags: a trip with no state or NONE counts as changed, and any
 * other trip is compared with its initial dates. It then either goes back or opens the review
 * summary.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.traveldates

import android.content.Intent
import java.io.Serializable

import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity
import com.mellatro.incomeapp.util.DateUtil

class TravelDatesValidateAction(private val listener: TravelDatesSaveClickListener): () -> Unit {

    override fun invoke() {
        validateTripDates()
    }

    private fun validateTripDates() {

        val activity = listener.activity
        if (activity.tripState == null || activity.tripState == OTBBMEndorsementNavigationEnum.NONE) {

            activity.model?.hasChangedDateTime = true
            activity.model?.hasChangedAnyInput = true
        } else {
            if (activity.initialTripStartCalendar != null) {
                // Any compareTwoDates result other than 2 counts as a change; a null model or
                // start date throws here.
                activity.model?.hasChangedDateTime = DateUtil.compareTwoDates(activity.initialTripStartCalendar!!.time, activity.model?.tripStartCalendar!!.time) != 2
                activity.model?.hasChangedAnyInput = DateUtil.compareTwoDates(activity.initialTripStartCalendar!!.time, activity.model?.tripStartCalendar!!.time) != 2
            }

            if (activity.initialTripEndCalendar != null) {
                // The end date is only checked while no change has been found, so a change already
                // found on the start date stays set.
                if (activity.model?.hasChangedDateTime  == false) {
                    activity.model?.hasChangedDateTime = DateUtil.compareTwoDates(activity.initialTripEndCalendar!!.time, activity.model?.tripEndCalendar!!.time) != 2
                }

                if (activity.model?.hasChangedAnyInput  == false) {
                    activity.model?.hasChangedAnyInput = DateUtil.compareTwoDates(activity.initialTripEndCalendar!!.time, activity.model?.tripEndCalendar!!.time) != 2
                }
            }
        }

        if (activity.tripState == null || activity.tripState != OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN) {
            activity.goBack()
        } else if (activity.tripState == OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN && activity.model?.hasGoneToTravelDates == false) {
            // Set before the model is serialized, so a later save with this model takes the final
            // branch and goes back.
            activity.model?.hasGoneToTravelDates = true
            val intent = Intent(activity, OTBBMReviewSummaryActivity::class.java)
            intent.putExtra("fromTravelDates", true)
            intent.putExtra("model", activity.model as Serializable)

            if (activity.tripState != OTBBMEndorsementNavigationEnum.NONE) {
                intent.putExtra("tripState", activity.tripState!!.value)
            }

            // tripGUID is forwarded only when the launching intent carried it.
            if (activity.intent.hasExtra("tripGUID")) {
                intent.putExtra("tripGUID", activity.intent.getStringExtra("tripGUID"))
            }

            activity.startActivity(intent)
        } else {
            activity.goBack()
        }
    }
}
