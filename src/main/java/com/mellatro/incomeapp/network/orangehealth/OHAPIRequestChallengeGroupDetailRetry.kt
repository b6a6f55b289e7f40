/*
 * Re-runs the group detail request with the parent's callbacks, context and GUID after a token
 * refresh.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class OHAPIRequestChallengeGroupDetailRetry(
    private val parent: OHAPIRequestChallengeGroupDetailError
) : () -> Unit {
	override operator fun invoke() {
		parent.group.challengeGroupDetail(
			parent.handleResponse, parent.showError,
			parent.context, parent.groupChallengeGUID
		)
	}
}
