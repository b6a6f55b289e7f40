/*
 * Extends APIResponseData with a read-only data field that starts as a new default OHRewardsPoints
 * instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.rewards.model.OHRewardsPoints

class OHRewardsPointsResponseData : APIResponseData() {
    val data: OHRewardsPoints = OHRewardsPoints()
}
