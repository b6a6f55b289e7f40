/*
 * Holds category, startDate and endDate key pairs, each starting as an empty string, so both dates
 * are held as strings here.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OHPointsWeeklyBreakdownRequestData {
    internal val CATEGORY = RequestKeyValuePair("category", "")
    internal val START_DATE = RequestKeyValuePair("startDate", "")
    internal val END_DATE = RequestKeyValuePair("endDate", "")
}
