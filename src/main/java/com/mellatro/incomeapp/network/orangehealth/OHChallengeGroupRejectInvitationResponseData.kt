/*
 * Response shape for rejecting an invitation, with a string data field that starts empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData

class OHChallengeGroupRejectInvitationResponseData: APIResponseData() {
    val data = ""
}
