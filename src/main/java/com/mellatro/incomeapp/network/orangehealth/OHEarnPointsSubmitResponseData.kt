/*
 * Extends APIResponseData with a read-only data field that starts as a new default
 * OHEarnPointsSubmitData instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.earn_points.model.OHEarnPointsSubmitData

class OHEarnPointsSubmitResponseData : APIResponseData() {
    val data: OHEarnPointsSubmitData = OHEarnPointsSubmitData()
}
