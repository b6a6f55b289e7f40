/*
 * Holds one friend row. Only isInvited can change, it starts false, and together with friendStatus
 * it picks which buttons bind shows.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group.search_friends

data class OHChallengeGroupSearchFriendsData(
    internal val hasAvatar:Boolean,
    internal val friendStatus:String?,
    internal val avatarUpdatedOn:String?,
    internal val avatarGUID:String?,
    internal val displayName:String?,
    internal val name:String?,
    internal val GUID:String?,
    internal var isInvited:Boolean = false)
