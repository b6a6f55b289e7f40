/*
 * Decides what a confirm click on the review summary does, based on the activity's tripState and
 * whether the relevant trip date has slipped outside the grace period. When the date is still
 * within grace, or is not yet past, it calls proceedToPurchase directly. Otherwise it sets the
 * affected date to the current minute, restarts the activity's grace clock, redraws the travel
 * dates and shows a dialog whose first callback goes on to proceedToPurchase. It keeps no state of
 * its own and reads and writes only the activity and its model.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.util.AlertDialogUtil
import java.util.Calendar

/**
 * Holds only the activity, and as a Function0 it can be passed wherever a no-argument click
 * handler is expected.
 */
internal class DoConfirmClickAction (
    private val activity: OTBBMReviewSummaryActivity,
) : Function0<Unit> {
    override fun invoke() {
        // Taken once, so every grace and past check in this click compares against the same
        // instant.
        val currentTripCalendar = Calendar.getInstance()
        // NONE is handled here on its own, and every other tripState goes to the else branch
        // further down.
        if (activity.tripState == OTBBMEndorsementNavigationEnum.NONE) {
            // A null model or a null flag counts as unchanged and takes the else branch.
            if(activity.model?.hasChangedDateTime == true) {
                if (activity.isWithinGracePeriod(activity.model?.tripStartCalendar, currentTripCalendar)) {
                    activity.proceedToPurchase()
                } else
                    if (activity.isTripStartPast(currentTripCalendar)) {
                        // Replaces the start with now truncated to the minute, so 10:15:42.318
                        // becomes 10:15:00.000; this branch leaves tripEndCalendar untouched.
                        activity.model?.tripStartCalendar = Calendar.getInstance()
                        activity.model?.tripStartCalendar?.set(Calendar.SECOND, 0)
                        activity.model?.tripStartCalendar?.set(Calendar.MILLISECOND, 0)
                        activity.enterScreenCalendarForGracePeriod =
                            Calendar.getInstance() // Restart the grace period from now.
                        // Truncated the same way as the new start, so both hold the same minute.
                        activity.enterScreenCalendarForGracePeriod.set(Calendar.SECOND, 0)
                        activity.enterScreenCalendarForGracePeriod.set(Calendar.MILLISECOND, 0)
                        // Called after the model changes so the screen shows the reset dates
                        // before the dialog appears.
                        activity.populateTravelDatesIfAny()
                        // The first callback passed to show continues to purchase with the reset
                        // dates, and the second is empty, so the user is told of the reset before
                        // going on.
                        AlertDialogUtil(
                            activity,
                            R.string.ot_bbm_review_summary_exceeds_grace_period_popup_title.getString(activity),
                            R.string.ot_bbm_review_summary_exceeds_grace_period_popup_description.getString(
                                activity
                            ),
                            "OK",
                            null
                        ).show(
                            {
                                //Just proceed
                                activity.proceedToPurchase()
                            },
                            {
                            }
                        )
                    } else {
                        // The start is outside grace but still ahead, so no reset is needed and
                        // purchase goes ahead without a dialog.
                        activity.proceedToPurchase()
                    }
            } else {
                // With the dates not changed by the user there is no past check, so leaving the
                // grace period alone is enough to reset both start and end.
                if (activity.isWithinGracePeriod(activity.model?.tripStartCalendar, currentTripCalendar)) {
                    activity.proceedToPurchase()
                } else {
                    activity.model?.tripStartCalendar = Calendar.getInstance()
                    activity.model?.tripStartCalendar?.set(Calendar.SECOND, 0)
                    activity.model?.tripStartCalendar?.set(Calendar.MILLISECOND, 0)

                    // Reads the default trip length in hours from the mobile config, and a null
                    // result gives 0, which makes the end equal to the new start.
                    val otBBMCompulsoryDefaultDurationInHours = MobileConfigsData().getBBMConfig(
                        MobileConfigsConstants().OT_BBM_DEFAULT_TRIP_DURATION_IN_HOURS,
                        activity.mobileConfigDao
                    )?.toInt() ?: 0

                    // The end is a clone so that adding hours below does not move the start; a
                    // start of 10:15 with a configured 24 gives an end of 10:15 the next day.
                    activity.model?.tripEndCalendar =
                        activity.model?.tripStartCalendar?.clone() as Calendar
                    activity.model?.tripEndCalendar?.add(
                        Calendar.HOUR,
                        otBBMCompulsoryDefaultDurationInHours
                    )

                    activity.enterScreenCalendarForGracePeriod =
                        Calendar.getInstance() // Restart the grace period from now.
                    activity.enterScreenCalendarForGracePeriod.set(Calendar.SECOND, 0)
                    activity.enterScreenCalendarForGracePeriod.set(Calendar.MILLISECOND, 0)
                    // Redraws the dates after both start and end have been replaced, so the dialog
                    // appears over the new range.
                    activity.populateTravelDatesIfAny()
                    AlertDialogUtil(
                        activity,
                        R.string.ot_bbm_review_summary_exceeds_grace_period_popup_title.getString(
                            activity
                        ),
                        R.string.ot_bbm_review_summary_exceeds_grace_period_popup_description.getString(
                            activity
                        ),
                        R.string.ot_bbm_review_summary_exceeds_grace_period_popup_ok_button_text.getString(
                            activity
                        ),
                        null
                    ).show(
                        {
                            //Just proceed
                            activity.proceedToPurchase()
                        },
                        {
                        }
                    )
                }
            }
        } else {
            // Start-date endorsements are judged by tripStartCalendar, and a tripState matching
            // neither this if nor the next one leaves the click with no effect.
            if (activity.tripState == OTBBMEndorsementNavigationEnum.START ||
                activity.tripState == OTBBMEndorsementNavigationEnum.MAKE_CHANGES) {
                if (activity.isWithinGracePeriod(activity.model?.tripStartCalendar, currentTripCalendar)) {
                    activity.proceedToPurchase()
                } else if (activity.isTripStartPast(currentTripCalendar)) {
                    // START gets the generic grace-period text, and MAKE_CHANGES gets the text
                    // asking the user to amend the start date.
                    val description = if (activity.tripState == OTBBMEndorsementNavigationEnum.START) {
                        R.string.ot_bbm_review_summary_exceeds_grace_period_popup_description.getString(
                            activity
                        )
                    } else {
                        R.string.ot_bbm_review_summary_exceeds_grace_period_start_date_please_amend_popup_description.getString(
                            activity
                        )
                    }

                    // Only the start is reset in this branch, and the end keeps whatever the model
                    // already held.
                    activity.model?.tripStartCalendar = Calendar.getInstance()
                    activity.model?.tripStartCalendar?.set(Calendar.SECOND, 0)
                    activity.model?.tripStartCalendar?.set(Calendar.MILLISECOND, 0)
                    activity.enterScreenCalendarForGracePeriod =
                        Calendar.getInstance() // Restart the grace period from now.
                    activity.enterScreenCalendarForGracePeriod.set(Calendar.SECOND, 0)
                    activity.enterScreenCalendarForGracePeriod.set(Calendar.MILLISECOND, 0)
                    activity.populateTravelDatesIfAny()
                    AlertDialogUtil(
                        activity,
                        R.string.ot_bbm_review_summary_exceeds_grace_period_popup_title.getString(
                            activity
                        ),
                        description,
                        R.string.ot_bbm_review_summary_exceeds_grace_period_popup_ok_button_text.getString(
                            activity
                        ),
                        null
                    ).show(
                        {
                            //Just proceed
                            activity.proceedToPurchase()
                        },
                        {
                        }
                    )
                } else {
                    // The start is outside grace but not yet past, so purchase goes ahead without
                    // a dialog.
                    activity.proceedToPurchase()
                }
            }
            // End-date endorsements are judged by tripEndCalendar and isTripEndPast instead of the
            // start.
            if (activity.tripState == OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN ||
                activity.tripState == OTBBMEndorsementNavigationEnum.END
            ) {
                if (activity.isWithinGracePeriod(activity.model?.tripEndCalendar, currentTripCalendar)) {
                    activity.proceedToPurchase()
                } else if (activity.isTripEndPast(currentTripCalendar)) {
                    // END shows the generic text, and EXTEND_SHORTEN shows the text asking the
                    // user to amend the end date.
                    val description = if (activity.tripState == OTBBMEndorsementNavigationEnum.END) {
                        R.string.ot_bbm_review_summary_exceeds_grace_period_popup_description.getString(
                            activity
                        )
                    } else {
                        R.string.ot_bbm_review_summary_exceeds_grace_period_end_date_please_amend_popup_description.getString(
                            activity
                        )
                    }

                    // Only the end moves to the current minute, and the start is left as it was.
                    activity.model?.tripEndCalendar = Calendar.getInstance()
                    activity.model?.tripEndCalendar?.set(Calendar.SECOND, 0)
                    activity.model?.tripEndCalendar?.set(Calendar.MILLISECOND, 0)

                    activity.enterScreenCalendarForGracePeriod =
                        Calendar.getInstance() // Restart the grace period from now.
                    activity.enterScreenCalendarForGracePeriod.set(Calendar.SECOND, 0)
                    activity.enterScreenCalendarForGracePeriod.set(Calendar.MILLISECOND, 0)
                    activity.populateTravelDatesIfAny()
                    AlertDialogUtil(
                        activity,
                        R.string.ot_bbm_review_summary_exceeds_grace_period_popup_title.getString(
                            activity
                        ),
                        description,
                        R.string.ot_bbm_review_summary_exceeds_grace_period_popup_ok_button_text.getString(
                            activity
                        ),
                        null
                    ).show(
                        {
                            //Just proceed
                            activity.proceedToPurchase()
                        },
                        {
                        }
                    )
                } else {
                    // The end is outside grace but still ahead, so purchase goes ahead without a
                    // dialog.
                    activity.proceedToPurchase()
                }
            }
        }
    }
}
