/*
 * Handles the save tap on the travel dates screen. It copies the activity's adjusted start and end
 * calendars, shifts them back by DateUtil's time zone offset difference, and stores them on the
 * model. It then reports the save to analytics and calls validate with a
 * TravelDatesValidateAction, which reads those stored dates.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.traveldates

import android.view.View

import com.mellatro.incomeapp.util.DateUtil

import java.util.Calendar

class TravelDatesSaveClickListener(val activity: OTBBMTravelDatesActivity): View.OnClickListener {

    override fun onClick(view: View?) {

        // Both adjusted calendars must be non-null or the cast throws. Cloning keeps the shift
        // below off the activity's own calendars. Despite the crossed names, the model's start
        // comes from the adjusted start.
        val tripEndDate = activity.defaultTripStartDateTimeAdjusted?.clone() as Calendar
        val tripStartDate = activity.defaultTripEndDateTimeAdjusted?.clone() as Calendar

        tripEndDate.timeInMillis = tripEndDate.timeInMillis - DateUtil.timeZoneOffsetDifferencesInMillis
        tripStartDate.timeInMillis = tripStartDate.timeInMillis - DateUtil.timeZoneOffsetDifferencesInMillis

        activity.model?.tripStartCalendar = tripEndDate.clone() as Calendar
        activity.model?.tripEndCalendar = tripStartDate.clone() as Calendar

        activity.oTBBMFirebaseAnalyticsTracker?.trackClickBBMTravelDateSave(activity.model?.plan?.description ?: "",
            activity.model?.numOfTravellers ?: 0,
            activity.endorsementType,
            activity.defaultTripEndDateTimeAdjusted,
            activity.defaultTripStartDateTimeAdjusted,
            activity.model)

        println("==================================== going to validate start: ${activity.model?.tripStartCalendar?.time}")
        println("==================================== going to validate end: ${activity.model?.tripEndCalendar?.time}")

        activity.validate(TravelDatesValidateAction(this))
    }
}
