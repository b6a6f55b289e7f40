/*
 * Holds the groupChallengeGUID, groupName and invitee request keys for updating group info, each
 * starting with an empty value.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OHChallengeUpdateInfoRequestData {
    internal val GROUP_CHALLENGE_GUID = RequestKeyValuePair("groupChallengeGUID", "")
    internal val GROUP_NAME = RequestKeyValuePair("groupName", "")
    internal val INVITEE = RequestKeyValuePair("invitee", "")
}
