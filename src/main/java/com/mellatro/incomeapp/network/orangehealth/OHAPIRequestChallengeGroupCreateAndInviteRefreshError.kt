/*
 * Reports a failed token refresh for create-and-invite through the parent's showError, always as a
 * bad request. The message is passed on only when isShowingOrangeHealthError is true; otherwise it
 * is null.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class OHAPIRequestChallengeGroupCreateAndInviteRefreshError(
    private val parent: OHAPIRequestChallengeGroupCreateAndInviteError
) : (String?, Boolean) -> Unit {
	override operator fun invoke(errorMessage: String?, isShowingOrangeHealthError: Boolean) {
		if (isShowingOrangeHealthError)
			parent.showError(errorMessage, true, true)
		else
			parent.showError(null, true, false)
	}
}
