/*
 * Extends the shared challenge detail with group results, leader details, and lists of members and
 * invitations. Both lists start as empty ArrayLists rather than null, so looping over them on a
 * default instance does nothing. Serializable is declared again here but is already inherited from
 * the parent.
 */
package com.mellatro.incomeapp.oh.challenges.detail.model

import java.io.Serializable
import java.util.ArrayList

class OHChallengeGroupDetailData : OHChallengeDetailData(), Serializable {
    internal val completedOn: String = ""
    internal val goalPercentage: Double? = 0.0
    /**
     * groupChallengeGUID, groupMemberCount and groupName are the only vars in this class, so these
     * three can be changed in place after construction.
     */
    internal var groupChallengeGUID: String? = ""
    internal val groupImageGUID: String = ""
    internal val groupImageUpdatedOn: String = ""
    internal val groupLeader: Boolean? = false
    internal val groupLeaderGUID: String = ""
    internal val groupLeaderName: String = ""
    internal var groupMemberCount: Int? = 0
    internal val groupMembers: ArrayList<OHChallengeDetailGroupMemberData> = ArrayList()
    internal var groupName: String? = ""
    internal val individualChallengeGUID: String = ""
    internal val invitations: ArrayList<OHChallengeDetailInvitationData> = ArrayList()
    internal val participantStatus: String = ""
    internal val topXCurrentRank: Int? = 0
    internal val topXParticipantCount: Int? = 0
    internal val totalPointAchieved: Int? = 0
    internal val totalTargetAchieved: Int? = 0
    internal val totalVoucherAwarded: Int? = 0
}
