/*
 * Describes one invitation with the same fields and defaults as a group member; the group detail's
 * invitations list holds these.
 */
package com.mellatro.incomeapp.oh.challenges.detail.model

import java.io.Serializable

class OHChallengeDetailInvitationData : Serializable {
    internal val GUID: String = ""
    internal val avatarGUID: String = ""
    internal val avatarUpdatedOn: String = ""
    internal val displayName: String = ""
    internal val friendStatus: String = ""
    internal val name: String = ""
    internal val progressValue: Int? = 0
}
