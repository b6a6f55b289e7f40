/*
 * Hands isValidGroup a callback that calls goToSearchFriends on the activity, passing true as its
 * flag.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

import android.view.View

internal class SearchFriendsClickListenerB(private val activity: OHChallengeCreateGroupActivity): View.OnClickListener{
    override fun onClick(inputView: View) {
        activity.isValidGroup({ activity.goToSearchFriends() }
            , true)
    }
}
