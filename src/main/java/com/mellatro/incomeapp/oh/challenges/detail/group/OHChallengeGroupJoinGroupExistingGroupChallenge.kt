package com.mellatro.incomeapp.oh.challenges.detail.group

/**
 * An existing group challenge's GUID, name, leader name and whether the group can be left.
 */
open class OHChallengeGroupJoinGroupExistingGroupChallenge {
    internal val canLeaveGroup: Boolean? = false
    internal val groupChallengeGUID: String = ""
    internal val groupLeaderName: String = ""
    internal val groupName: String = ""
}
