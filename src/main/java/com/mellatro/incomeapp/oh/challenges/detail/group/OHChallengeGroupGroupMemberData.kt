package com.mellatro.incomeapp.oh.challenges.detail.group

/**
 * One group member's identifiers, avatar details, names, friend status and progress, all held as
 * strings that default to empty.
 */
open class OHChallengeGroupGroupMemberData {
    internal val GUID: String = ""
    internal val avatarGUID: String = ""
    internal val avatarUpdatedOn: String = ""
    internal val displayName: String = ""
    internal val friendStatus: String = ""
    internal val name: String = ""
    internal val progressValue: String = ""
}
