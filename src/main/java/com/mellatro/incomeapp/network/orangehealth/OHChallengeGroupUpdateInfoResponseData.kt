/*
 * Response shape for group info updates, adding a data field that defaults to a new
 * OHChallengeGroupUpdateInfoData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.OHChallengeGroupUpdateInfoData

class OHChallengeGroupUpdateInfoResponseData: APIResponseData() {
    val data = OHChallengeGroupUpdateInfoData()
}
