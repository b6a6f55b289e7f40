/*
 * Response shape for the location lookup, adding a data field that defaults to a new
 * OHEarnPointsFetchLocationData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.earn_points.checkin.model.OHEarnPointsFetchLocationData

class OHEarnPointsFetchLocationResponseData: APIResponseData() {
    val data = OHEarnPointsFetchLocationData()
}
