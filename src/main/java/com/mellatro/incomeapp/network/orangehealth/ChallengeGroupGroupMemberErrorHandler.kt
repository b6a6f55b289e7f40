/*
 * Decides how a failed group-member request is handled: a 401 with no error text starts a token
 * refresh, passing a retry action that reruns the request and a refresh error handler that reports
 * through showError; anything else is shown at once.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context

/**
 * Fields stay public because the retry action and refresh error handler read them from this
 * instance.
 */
internal class ChallengeGroupGroupMemberErrorHandler(val group: OHAPIRequestChallengeGroup, val handleResponse: (data: OHChallengeGroupGroupMemberResponseData) -> Unit, val showError: (serverMessage: String?, retry: Boolean, offerRefresh: Boolean) -> Unit, val context: Context, val groupChallengeGUID: String): (String?, Int?) -> Unit {
    override fun invoke(error: String?, responseCode: Int?) {
        if (error == null && responseCode != null && responseCode == 401) {
            // Unauthorized: refresh the token, retrying the request afterwards
            val auth = OHAPIRequestAuthentication()
            auth.refreshToken(ChallengeGroupGroupMemberRetryAction(this), ChallengeGroupGroupMemberRefreshErrorHandler(this), context)
        } else {
            if (responseCode != null && responseCode == 400) {
                showError(error, true, true)
            } else {
                showError(error, false, false)
            }
        }
    }
}
