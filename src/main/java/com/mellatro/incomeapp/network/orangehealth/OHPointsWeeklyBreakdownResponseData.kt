/*
 * Extends APIResponseData with a read-only data field that starts as a new default
 * OHPointsWeeklyBreakdown instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.home.breakdown.weekly.model.OHPointsWeeklyBreakdown

class OHPointsWeeklyBreakdownResponseData : APIResponseData() {
    val data: OHPointsWeeklyBreakdown = OHPointsWeeklyBreakdown()
}
