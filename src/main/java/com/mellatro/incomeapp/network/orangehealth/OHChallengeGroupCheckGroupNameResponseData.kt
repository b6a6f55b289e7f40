/*
 * Response shape for the group-name check, adding a data field that defaults to a new
 * OHChallengeCreateGroupData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.group.create_group.OHChallengeCreateGroupData

class OHChallengeGroupCheckGroupNameResponseData: APIResponseData() {
    val data = OHChallengeCreateGroupData()
}
