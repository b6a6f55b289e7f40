/*
 * Extends the shared challenge detail with one participant's progress, rank and reward totals,
 * using the same result fields as the group class but without leader, member or invitation data.
 */
package com.mellatro.incomeapp.oh.challenges.detail.model

class OHChallengeIndividualDetailData : OHChallengeDetailData() {
    internal val completedOn: String = ""
    internal val goalPercentage: Double? = 0.0
    internal val individualChallengeGUID: String = ""
    internal val participantStatus: String = ""
    internal val topXCurrentRank: Int? = 0
    internal val topXParticipantCount: Int? = 0
    internal val totalPointAchieved: Int? = 0
    internal val totalTargetAchieved: Int? = 0
    internal val totalVoucherAwarded: Int? = 0
}
