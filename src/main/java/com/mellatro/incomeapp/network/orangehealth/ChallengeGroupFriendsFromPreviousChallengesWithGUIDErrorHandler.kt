/*
 * Routes a failed friends-from-previous-challenges request by status code: a 401 without error
 * text starts a token refresh, handing this handler to both the retry object and the refresh error
 * handler; other failures go straight to showError.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context

internal class ChallengeGroupFriendsFromPreviousChallengesWithGUIDErrorHandler(val group: OHAPIRequestChallengeGroup, val handleResponse: (data: Any?) -> Unit, val showError: (serverMessage: String?, retry: Boolean, offerRefresh: Boolean) -> Unit, val context: Context, val groupChallengeGUID: String): (String?, Int?) -> Unit {
    override fun invoke(error: String?, responseCode: Int?) {
        if (error == null && responseCode != null && responseCode == 401) {
            // Unauthorized: refresh the token, retrying the request afterwards
            val auth = OHAPIRequestAuthentication()
            auth.refreshToken(OHAPIRequestChallengeGroupFriendsFromPreviousWithGuidRetry(this), ChallengeGroupFriendsFromPreviousChallengesWithGUIDRefreshErrorHandler(this), context)
        } else {
            // Only 400 sets retry and offerRefresh; a 401 that carries error text lands in the
            // last branch, e.g. ("x", 401) gives showError("x", false, false).
            if (responseCode != null && responseCode == 400) {
                showError(error, true, true)
            } else {
                showError(error, false, false)
            }
        }
    }
}
