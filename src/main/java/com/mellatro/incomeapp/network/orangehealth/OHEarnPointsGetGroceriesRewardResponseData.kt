/*
 * Response shape for the groceries reward, adding a data field that defaults to a new
 * OHEarnPointsGetGroceriesRewardData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.earn_points.groceries.model.OHEarnPointsGetGroceriesRewardData

class OHEarnPointsGetGroceriesRewardResponseData: APIResponseData() {
    val data = OHEarnPointsGetGroceriesRewardData()
}
