/*
 * Replays the previous-challenges friends request with a GUID. The callbacks, context and
 * groupChallengeGUID all come from the
 * ChallengeGroupFriendsFromPreviousChallengesWithGUIDErrorHandler parent.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class OHAPIRequestChallengeGroupFriendsFromPreviousWithGuidRetry(
    private val parent: ChallengeGroupFriendsFromPreviousChallengesWithGUIDErrorHandler
) : () -> Unit {
	override operator fun invoke() {
		parent.group.challengeGroupFriendsFromPreviousChallengesWithGUID(
			parent.handleResponse, parent.showError,
			parent.context, parent.groupChallengeGUID
		)
	}
}
