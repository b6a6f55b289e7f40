/*
 * Watches the token status LiveData created by the fetch-friends error handler and repeats the
 * friend search only on true. The initial false delivered on observing and any null are ignored.
 */
package com.mellatro.incomeapp.network.orangehealth

import androidx.lifecycle.Observer

internal class OHAPIRequestChallengeGroupFetchFriendsTokenObserver(
    private val parent: OHAPIRequestChallengeGroupFetchFriendsError
) : Observer<Boolean> {
	override fun onChanged(isSuccess: Boolean?) {
		if (isSuccess == true) {
			parent.group.challengeGroupFetchFriends(
				parent.handleResponse, parent.showError,
				parent.context, parent.groupChallengeGUID, parent.searchText,
				parent.viewLifecycleOwner
			)
		}
	}
}
