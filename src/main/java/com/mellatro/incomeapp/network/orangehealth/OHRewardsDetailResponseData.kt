/*
 * Extends APIResponseData with a read-only data field defaulting to a new OHRewardDetail instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.rewards.model.OHRewardDetail

class OHRewardsDetailResponseData : APIResponseData() {
    val data: OHRewardDetail = OHRewardDetail()
}
