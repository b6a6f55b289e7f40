/*
 * Response shape for group details, adding a data field that defaults to a new
 * OHChallengeGroupDetailData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeGroupDetailData

class OHChallengeGroupDetailResponseData: APIResponseData() {
    val data = OHChallengeGroupDetailData()
}
