/*
 * Holds a weekly summary: a total and an average, each with a description, plus a category, start
 * and end dates and a list of items, all starting zero or empty.
 */
package com.mellatro.incomeapp.oh.home.breakdown.weekly.model

import java.util.ArrayList

class OHPointsWeeklyBreakdown {
    internal var total : Int = 0
    internal var totalDesc : String = ""
    internal var average: Double = 0.0
    internal var averageDesc : String = ""
    internal var category: String = ""
    internal var startDate: String = ""
    internal var endDate: String = ""
    internal var items: ArrayList<OHPointsWeeklyBreakdownItem> = ArrayList()
}
