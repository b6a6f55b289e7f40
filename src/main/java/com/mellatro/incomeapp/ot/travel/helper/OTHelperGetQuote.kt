/*
 * Builds date strings offset from the current moment, using a Calendar in the device's default
 * time zone, and formats them with a pattern the caller gives to
 * DateUtil.formatDateToStringPattern.
 */
package com.mellatro.incomeapp.ot.travel.helper

import com.mellatro.incomeapp.util.DateUtil

import java.util.Calendar

class OTHelperGetQuote {
    internal fun getNextNDaysDateFromToday(nDays: Int, pattern: String): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, nDays)
        return DateUtil.formatDateToStringPattern(c.time, pattern)
    }

    internal fun getNextNYearsNDaysDateFromToday(nYears: Int, nDays: Int, pattern: String): String {
        val c = Calendar.getInstance()
        // Years are added before days, which can matter: from 28 Feb 2024, adding 1 year and then
        // 1 day gives 1 Mar 2025, while doing the days first would give 28 Feb 2025.
        c.add(Calendar.YEAR, nYears)
        c.add(Calendar.DATE, nDays)
        return DateUtil.formatDateToStringPattern(c.time, pattern)
    }
}
