/*
 * Describes one member of a group challenge, with empty and zero defaults; the group detail's
 * groupMembers list holds these.
 */
package com.mellatro.incomeapp.oh.challenges.detail.model

import java.io.Serializable

class OHChallengeDetailGroupMemberData : Serializable {
    internal val GUID: String = ""
    internal val avatarGUID: String = ""
    internal val avatarUpdatedOn: String = ""
    internal val displayName: String = ""
    internal val friendStatus: String = ""
    internal val name: String = ""
    internal val progressValue: Int? = 0
}
