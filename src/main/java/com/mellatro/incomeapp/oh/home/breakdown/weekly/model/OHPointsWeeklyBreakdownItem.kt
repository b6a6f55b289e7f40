/*
 * Holds one entry's numeric value and sleep value, each with a matching string, plus a date and
 * its formatted form.
 */
package com.mellatro.incomeapp.oh.home.breakdown.weekly.model

class OHPointsWeeklyBreakdownItem {
    internal var value: Double = 0.0
    internal var date: String = ""
    internal var dateFormatted: String = ""
    internal var sleepDouble: Double = 0.0
    internal var sleepFormatted:String = ""
}
