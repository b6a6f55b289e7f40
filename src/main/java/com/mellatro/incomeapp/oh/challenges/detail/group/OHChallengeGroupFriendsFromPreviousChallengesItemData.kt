package com.mellatro.incomeapp.oh.challenges.detail.group

import java.io.Serializable

/**
 * Serializable record of a friend from earlier challenges, with avatar, name, status and progress
 * strings, plus mutable invited and joined flags that can change after creation.
 */
open class OHChallengeGroupFriendsFromPreviousChallengesItemData : Serializable {
    internal val GUID: String = ""
    internal val avatarGUID: String = ""
    internal val avatarUpdatedOn: String = ""
    internal val displayName: String = ""
    internal val friendStatus: String = ""
    internal val name: String = ""
    internal val progressValue: String = ""
    internal var isInvited: Boolean = false
    internal var isJoined: Boolean = false
}
