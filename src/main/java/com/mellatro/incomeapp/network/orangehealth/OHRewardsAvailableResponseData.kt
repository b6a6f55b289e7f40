/*
 * Extends APIResponseData with data, an explicitly typed ArrayList of OHRewardAvailable that
 * starts empty and is never reassigned.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.rewards.model.OHRewardAvailable

import java.util.ArrayList

class OHRewardsAvailableResponseData : APIResponseData() {
    val data: ArrayList<OHRewardAvailable> = ArrayList()
}
