/*
 * Computes Monday-to-Sunday week ranges relative to today and turns such a range into a short
 * display label. getDateRangeForAWeek fills an OHActivityWeeklyRange with two yyyy-MM-dd strings,
 * and reformatWeekRange reads that format back. Each method has two matching paths chosen by
 * isEqualOrGreaterThanO on the SDK level: java.time when it passes, Calendar and SimpleDateFormat
 * otherwise.
 */
package com.mellatro.incomeapp.oh.home.breakdown.weekly

import android.os.Build

import com.mellatro.incomeapp.oh.home.breakdown.weekly.model.OHActivityWeeklyRange
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.isEqualOrGreaterThanO

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Date

internal class OHActivityPointsWeeklyUtil {

    /**
     * The argument is added to today as weeks, so 0 gives the current week and -1 the previous
     * one.
     */
    internal fun getDateRangeForAWeek(minusWeek: Int): OHActivityWeeklyRange {
        val weeklyRange = OHActivityWeeklyRange()

        if (Build.VERSION.SDK_INT.isEqualOrGreaterThanO()) {
            val date : LocalDate = LocalDate.now().plusWeeks(minusWeek.toLong())
            val dow = date.dayOfWeek

            var fromDate = if (dow.value == 0) {
                date.plusDays(((dow.value*-1) - 6).toLong())
            }else {
                // java.time numbers Monday 1 through Sunday 7, so moving by 1 - value lands on
                // Monday: Wednesday (3) moves -2 days and Sunday (7) moves -6.
                date.plusDays(((dow.value*-1) + 1).toLong())
            }

            var toDate = fromDate.plusDays(6)

            // LocalDate.toString yields ISO yyyy-MM-dd, the same pattern the Calendar path writes.
            weeklyRange.fromDate = fromDate.toString()
            weeklyRange.toDate = toDate.toString()
        }
        else {
            // date and time
            val date: Date = Date(System.currentTimeMillis())
            val calFromDte: Calendar = Calendar.getInstance()
            calFromDte.setTime(date)

            // shift by the requested number of weeks
            calFromDte.add(Calendar.WEEK_OF_YEAR, minusWeek)
            // Calendar numbers Sunday 1 to Saturday 7, so subtracting 1 makes Sunday 0 and Monday
            // 1; Thursday becomes 4.
            val dayOfTheWeek = calFromDte.get(Calendar.DAY_OF_WEEK) - 1

            // Sunday goes back six days to the preceding Monday, and other days move by 1 - day,
            // so Thursday moves -3.
            if (dayOfTheWeek == 0) {
                // sunday
                calFromDte.add(Calendar.DAY_OF_YEAR, ((dayOfTheWeek*-1) - 6))
            } else {
                calFromDte.add(Calendar.DAY_OF_YEAR, ((dayOfTheWeek*-1) + 1))
            }

            // The Calendar is cloned so that adding six days for the end leaves the start
            // unchanged.
            val calToDate = calFromDte.clone() as Calendar

            calToDate.add(Calendar.DAY_OF_YEAR, 6)

            weeklyRange.fromDate = DateUtil.formatDateToStringPattern(calFromDte.time,"yyyy-MM-dd")
            weeklyRange.toDate = DateUtil.formatDateToStringPattern(calToDate.time, "yyyy-MM-dd")
        }

        return weeklyRange
    }

    /**
     * A range within one month shows the start as the day only ("3 - 9 <month> <year>"), a range
     * within one year drops the start's year, and a range crossing years shows both dates in full.
     */
    internal fun reformatWeekRange(ohActivityWeeklyRange:OHActivityWeeklyRange): String {
        var weekRange:String = ""

        if (Build.VERSION.SDK_INT.isEqualOrGreaterThanO()) {
            // LocalDate.parse throws DateTimeParseException for empty or non-ISO strings, and this
            // path does not catch it.
            val fromDate = LocalDate.parse(ohActivityWeeklyRange.fromDate)
            val toDate = LocalDate.parse(ohActivityWeeklyRange.toDate)

            if (fromDate.year == toDate.year) {
                if (fromDate.month == toDate.month) {
                    weekRange = "${DateUtil.formatLocalDateToStringPattern(fromDate,"d")} - ${DateUtil.formatLocalDateToStringPattern(toDate, "d MMM yyyy")}"
                }
                else {
                    weekRange = "${DateUtil.formatLocalDateToStringPattern(fromDate,"d MMM")} - ${DateUtil.formatLocalDateToStringPattern(toDate, "d MMM yyyy")}"
                }
            } else {
                weekRange = "${DateUtil.formatLocalDateToStringPattern(fromDate,"d MMM yyyy")} - ${DateUtil.formatLocalDateToStringPattern(toDate, "d MMM yyyy")}"
            }
        } else {
            try {
                // date and time
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                // The pattern matches the one getDateRangeForAWeek writes, and any value that
                // fails to parse falls through to the catch below.
                val fromDateLocal = formatter.parse(ohActivityWeeklyRange.fromDate)
                val toDateLocal = formatter.parse(ohActivityWeeklyRange.toDate)

                // date and time
                val calFromDate : Calendar = Calendar.getInstance()
                calFromDate.setTime(fromDateLocal)

                val calToDate : Calendar = Calendar.getInstance()
                calToDate.setTime(toDateLocal)

                if (calFromDate.get(Calendar.YEAR) == calToDate.get(Calendar.YEAR)) {
                    if (calFromDate.get(Calendar.MONTH) == calToDate.get(Calendar.MONTH)) {
                        weekRange = "${DateUtil.formatDateToStringPattern(fromDateLocal,"d")} - ${DateUtil.formatDateToStringPattern(toDateLocal, "d MMM yyyy")}"
                    }
                    else {
                        weekRange = "${DateUtil.formatDateToStringPattern(fromDateLocal,"d MMM")} - ${DateUtil.formatDateToStringPattern(toDateLocal, "d MMM yyyy")}"
                    }
                } else {
                    weekRange = "${DateUtil.formatDateToStringPattern(fromDateLocal,"d MMM yyyy")} - ${DateUtil.formatDateToStringPattern(toDateLocal, "d MMM yyyy")}"
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                weekRange = ""
            }
        }

        return weekRange
    }
}
