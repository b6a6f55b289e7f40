package com.mellatro.incomeapp.oh.challenges.detail.group

/**
 * Result of joining a group challenge: group and user GUIDs, full and joined flags, and an
 * existing group challenge that defaults to an empty instance, not null.
 */
open class OHChallengeGroupJoinGroupData {
    internal val groupChallengeGUID: String = ""
    internal val groupChallengeUserGUID: String = ""
    internal val isGroupFull: Boolean? = false
    internal val hasJoinedGroup: Boolean? = false
    internal val existingGroupChallenge: OHChallengeGroupJoinGroupExistingGroupChallenge = OHChallengeGroupJoinGroupExistingGroupChallenge()
}
