/*
 * Holds a group challenge GUID, a nullable invitationSuccess flag and inviteError text, defaulting
 * to empty strings and false.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

class OHChallengeCreateAndInviteData {
    internal val groupChallengeGUID: String = ""

    internal val invitationSuccess: Boolean? = false

    internal val inviteError: String = ""
}
