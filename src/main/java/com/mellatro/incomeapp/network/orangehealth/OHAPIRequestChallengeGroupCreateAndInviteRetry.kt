/*
 * Replays the create-and-invite request with the parent's original callbacks, context and request
 * data after a token refresh.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class OHAPIRequestChallengeGroupCreateAndInviteRetry(
    private val parent: OHAPIRequestChallengeGroupCreateAndInviteError
) : () -> Unit {
	override operator fun invoke() {
		parent.group.challengeGroupCreateAndInvite(
			parent.handleResponse, parent.showError,
			parent.context, parent.requestData
		)
	}
}
