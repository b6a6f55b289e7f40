/*
 * Handles a failed request for friends from previous challenges, which takes no GUID. A 401
 * without a message refreshes the token; the retry callback then re-calls
 * challengeGroupFriendsFromPreviousChallenges, or the refresh-error callback reports failure.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context

internal class OHAPIRequestChallengeGroupFriendsFromPreviousError(
    val group: OHAPIRequestChallengeGroup,
    val handleResponse: (groupFriendsFromPreviousResponse: OHChallengeGroupFriendsFromPreviousChallengesResponseData) -> Unit,
    val showError: (errorMessage: String?, isBadRequest: Boolean, isShowingOrangeHealthError: Boolean) -> Unit,
    val context: Context
) :
    (String?, Int?) -> Unit {
	override operator fun invoke(errorMessage: String?, statusCode: Int?) {
		if (errorMessage == null && statusCode != null && statusCode == 401) {
			OHAPIRequestAuthentication().refreshToken(
				OHAPIRequestChallengeGroupFriendsFromPreviousRetry(this),
				OHAPIRequestChallengeGroupFriendsFromPreviousRefreshError(this), context
			)
		} else {
			// Only 400 is reported as a bad request with its message flagged; all other statuses
			// get both flags false.
			when (statusCode) {
				400 ->
					showError(errorMessage, true, true)
				
				else                                        ->
					showError(errorMessage, false, false)
			}
		}
	}
}
