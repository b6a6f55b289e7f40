/*
 * Adds group and progress fields to the common record for the user's own challenges, including an
 * individual challenge id. It has no leader-name or participant-status fields. The fragment sorts
 * these records into ongoing and ended lists.
 */
package com.mellatro.incomeapp.oh.challenges.list.model

class OHChallengeMyData : OHChallengeCommonData() {
    internal val groupChallengeGUID: String = ""

    internal var goalPercentage: Double = 0.0
        private set

    internal val groupName: String = ""

    internal val groupLeaderGUID: String = ""

    internal val individualChallengeGUID: String = ""

    internal val completedOn: String = ""

    internal val groupMemberCount: String = ""

    internal var totalTargetAchieved: Int = 0
        private set

    internal var totalPointAchieved: Int = 0
        private set

    internal var totalVoucherAwarded: Int = 0
        private set
}
