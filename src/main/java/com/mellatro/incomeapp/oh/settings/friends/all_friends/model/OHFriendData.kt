/*
 * Pairs a group name with its mutable list of friend users, both empty by default.
 */
package com.mellatro.incomeapp.oh.settings.friends.all_friends.model

import com.mellatro.incomeapp.oh.settings.friends.model.OHFriendUser

data class OHFriendData(
    internal var groupName: String = "",
    internal var items: ArrayList<OHFriendUser> = ArrayList()
)
