/*
 * Response shape for creating a group and inviting, adding a data field that defaults to a new
 * OHChallengeCreateAndInviteData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.group.create_group.OHChallengeCreateAndInviteData

class OHChallengeGroupCreateAndInviteResponseData: APIResponseData() {
    val data = OHChallengeCreateAndInviteData()
}
