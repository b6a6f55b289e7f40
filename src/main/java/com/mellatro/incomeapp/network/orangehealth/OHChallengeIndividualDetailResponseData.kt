/*
 * Response shape for individual challenge details, adding a data field that defaults to a new
 * OHChallengeIndividualDetailData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeIndividualDetailData

class OHChallengeIndividualDetailResponseData: APIResponseData() {
    val data = OHChallengeIndividualDetailData()
}
