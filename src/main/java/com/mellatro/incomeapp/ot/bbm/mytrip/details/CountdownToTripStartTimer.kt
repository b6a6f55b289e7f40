/*
 * Countdown timer that, each tick, reads the wall clock and reports the days, hours and minutes
 * left until the trip start to the activity's showRemainingTime, ignoring millisUntilFinished.
 * After the start time passes it reports zeros, and when the timer finishes it also asks the
 * activity to cancel its timers.
 */
package com.mellatro.incomeapp.ot.bbm.mytrip.details

import android.os.CountDownTimer

import com.mellatro.incomeapp.util.DateUtil

import java.util.Calendar

import kotlin.jvm.internal.Ref

/**
 *  CountdownToTripStartTimer CountDownTimer subclass
 */
class CountdownToTripStartTimer(
    private val activity: OTBBMMyTripDetailsActivity,
    private val periodFromCalendar: Ref.ObjectRef<Calendar>,
    private val currentCalendar: Ref.ObjectRef<Calendar>,
    private val seconds: Long,
    millisInFuture: Long, countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Places both calendars in mutable holders so each tick can swap in a fresh current time.
     */
    constructor(activity: OTBBMMyTripDetailsActivity, periodFromCalendar: Calendar, currentCalendar: Calendar, seconds: Long, millisInFuture: Long, countDownInterval: Long) :
            this(activity, Ref.ObjectRef<Calendar>().apply { element = periodFromCalendar }, Ref.ObjectRef<Calendar>().apply { element = currentCalendar }, seconds, millisInFuture, countDownInterval)

    override fun onTick(millisUntilFinished: Long) {
        // This check compares against the time saved on the previous tick (or the initial one),
        // before the refresh on the next line.
        if (periodFromCalendar.element.after(currentCalendar.element)) {
            currentCalendar.element = Calendar.getInstance()
            // Every unit is a total difference from the helper; subtracting the larger units
            // leaves the remainder.
            val diffDays = DateUtil.getDateDifferencesByCalendar(
                currentCalendar.element,
                periodFromCalendar.element,
                "days",
                false
            ).toInt()
            var diffHours = DateUtil.getDateDifferencesByCalendar(
                currentCalendar.element,
                periodFromCalendar.element,
                "hours",
                false
            ).toInt() - (24 * diffDays)
            // One extra minute is added. Example: totals of 2 days, 50 hours and 3059 minutes give
            // diffHours 50-48=2 and diffMinutes 3059-60*50+1=60, so the rollover below gives 3
            // hours 0 minutes.
            var diffMinutes = DateUtil.getDateDifferencesByCalendar(
                currentCalendar.element,
                periodFromCalendar.element,
                "minutes",
                false
            ).toInt() - (60 * ((24 * diffDays) + diffHours)) + 1
            if (diffMinutes == 60) {
                diffHours += 1
                diffMinutes = 0
            }
            // A rollover that reaches 24 hours moves into days. For example, totals of 1 day, 47
            // hours and 2879 minutes yield 23h 60m, then 24h 0m, shown as 2 days 0 hours 0
            // minutes.
            activity.showRemainingTime(
                if (diffHours == 24) diffDays + 1 else diffDays,
                if (diffHours == 24) 0 else diffHours,
                diffMinutes
            )
        } else {
            // Zeros are shown once the start time is no longer after the stored current time.
            activity.showRemainingTime(0, 0, 0)
        }
    }

    /**
     * Runs after millisInFuture elapses: it zeroes the display and has the activity stop its
     * timers.
     */
    override fun onFinish() {
        activity.showRemainingTime(0, 0, 0)
        activity.cancelCurrentTimers()
    }
}
