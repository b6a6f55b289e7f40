/*
 * Response shape for invitations, whose data field is a list of OHChallengeInvitationData that
 * starts empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeInvitationData

class OHChallengeInvitationListResponseData: APIResponseData() {
    val data = arrayListOf<OHChallengeInvitationData>()
}
