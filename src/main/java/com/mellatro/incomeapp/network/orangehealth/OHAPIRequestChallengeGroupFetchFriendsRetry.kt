/*
 * Repeats the friend search with every value the parent captured, including the search text and
 * lifecycle owner.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class OHAPIRequestChallengeGroupFetchFriendsRetry(
    private val parent: OHAPIRequestChallengeGroupFetchFriendsError
) : () -> Unit {
	override operator fun invoke() {
		parent.group.challengeGroupFetchFriends(
			parent.handleResponse, parent.showError,
			parent.context, parent.groupChallengeGUID, parent.searchText,
			parent.viewLifecycleOwner
		)
	}
}
