/*
 * Response shape that adds a data field, defaulting to a newly built OHChallengeDetailData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeDetailData

class OHChallengeDetailResponseData: APIResponseData() {
    val data = OHChallengeDetailData()
}
