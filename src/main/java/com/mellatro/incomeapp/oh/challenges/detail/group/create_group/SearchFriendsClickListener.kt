/*
 * On click, passes isValidGroup a callback that opens friend search, with true as the second
 * argument.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

import android.view.View

internal class SearchFriendsClickListener(private val activity: OHChallengeCreateGroupActivity): View.OnClickListener {
    override fun onClick(inputView: View) {
        activity.isValidGroup(
            { activity.goToSearchFriends() },
            true
        )
    }
}
