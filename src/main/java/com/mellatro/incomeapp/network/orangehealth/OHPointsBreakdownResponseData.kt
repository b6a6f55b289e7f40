/*
 * Extends APIResponseData with a read-only data field that starts as a new default
 * OHPointsBreakdownData instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.home.model.OHPointsBreakdownData

class OHPointsBreakdownResponseData : APIResponseData() {
    val data: OHPointsBreakdownData = OHPointsBreakdownData()
}
