/*
 * Wraps a list of friend groups, empty by default, as a single value.
 */
package com.mellatro.incomeapp.oh.settings.friends.all_friends.model

data class OHFriendGroupedData(
    internal val friendGroupedData: ArrayList<OHFriendData> = ArrayList()
)
