/*
 * Re-sends the previous-challenges friends request after a token refresh, using only the parent's
 * callbacks and context.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class OHAPIRequestChallengeGroupFriendsFromPreviousRetry(
    private val parent: OHAPIRequestChallengeGroupFriendsFromPreviousError
) : () -> Unit {
	override operator fun invoke() {
		parent.group.challengeGroupFriendsFromPreviousChallenges(
			parent.handleResponse, parent.showError,
			parent.context
		)
	}
}
