/*
 * Describes one friend user; only isInvited can change after creation and defaults to false, while
 * friendStatus, avatarGUID and displayName may be null.
 */
package com.mellatro.incomeapp.oh.settings.friends.model

data class OHFriendUser(
    internal val hasAvatar: Boolean,
    internal val friendStatus: String?,
    internal val avatarUpdatedOn: String,
    internal val avatarGUID: String?,
    internal val displayName: String?,
    internal val name: String,
    internal val GUID: String,
    internal var isInvited : Boolean = false
)
