/*
 * Response shape for group members, whose data field is a list of OHChallengeGroupGroupMemberData
 * that starts empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.group.OHChallengeGroupGroupMemberData

class OHChallengeGroupGroupMemberResponseData: APIResponseData() {
    val data = arrayListOf<OHChallengeGroupGroupMemberData>()
}
