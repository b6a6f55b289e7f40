/*
 * Extends APIResponseData with a read-only data field initialised to a new default OHPointsData
 * instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.home.model.OHPointsData

class OHPointsResponseData : APIResponseData() {
    val data: OHPointsData = OHPointsData()
}
