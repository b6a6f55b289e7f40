/*
 * Response shape for joining a group, adding a data field that defaults to a new
 * OHChallengeGroupJoinGroupData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.group.OHChallengeGroupJoinGroupData

class OHChallengeGroupJoinResponseData: APIResponseData() {
    val data = OHChallengeGroupJoinGroupData()
}
