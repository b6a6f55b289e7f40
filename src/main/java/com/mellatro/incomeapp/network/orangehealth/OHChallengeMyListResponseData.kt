/*
 * Response shape for the user's challenges, adding a data field that defaults to a new
 * OHChallengeMyListData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeMyListData

class OHChallengeMyListResponseData: APIResponseData() {
    val data = OHChallengeMyListData()
}
