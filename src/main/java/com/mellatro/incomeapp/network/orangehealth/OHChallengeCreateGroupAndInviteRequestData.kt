/*
 * Holds the challengeGUID, groupName and invitee request keys, each starting with an empty value,
 * for creating a group and inviting to it.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OHChallengeCreateGroupAndInviteRequestData {
    internal val CHALLENGE_GUID = RequestKeyValuePair("challengeGUID", "")
    internal val GROUP_NAME = RequestKeyValuePair("groupName", "")
    internal val INVITEE = RequestKeyValuePair("invitee", "")
}
