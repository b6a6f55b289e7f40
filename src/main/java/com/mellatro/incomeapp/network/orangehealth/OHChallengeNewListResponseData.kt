/*
 * Response shape for new challenges, whose data field is a list of OHChallengeNewData that starts
 * empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeNewData

class OHChallengeNewListResponseData: APIResponseData() {
    val data = arrayListOf<OHChallengeNewData>()
}
