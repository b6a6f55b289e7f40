/*
 * Adds group and progress fields to the common challenge record for a challenge the user is
 * invited to, including the group leader's name and the participant's status. It inherits
 * Serializable from the parent class.
 */
package com.mellatro.incomeapp.oh.challenges.list.model

class OHChallengeInvitationData : OHChallengeCommonData() {
    internal val groupLeaderName: String = ""

    internal val groupChallengeGUID: String = ""

    internal val participantStatus: String = ""

    internal val groupLeaderGUID: String = ""

    internal val groupMemberCount: String = ""

    /**
     * This is a Double, unlike the Int achievement totals below, so fractional percentages are
     * kept.
     */
    internal var goalPercentage: Double = 0.0
        private set

    internal val groupName: String = ""

    internal val completedOn: String = ""

    internal var totalTargetAchieved: Int = 0
        private set

    internal var totalPointAchieved: Int = 0
        private set

    internal var totalVoucherAwarded: Int = 0
        private set
}
