/*
 * Extends APIResponseData with data, an explicitly typed ArrayList of OHRewardMyReward that starts
 * empty and is never reassigned.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.rewards.model.OHRewardMyReward

import java.util.ArrayList

class OHRewardsMyRewardsResponseData : APIResponseData() {
    val data: ArrayList<OHRewardMyReward> = ArrayList()
}
