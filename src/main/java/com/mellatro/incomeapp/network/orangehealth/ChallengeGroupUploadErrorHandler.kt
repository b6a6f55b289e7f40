/*
 * Decides how a failed challenge group image upload is reported, based on the response code. A 401
 * with no message starts a token refresh. The refresh gets a retry that reruns the upload from
 * this handler's stored fields, plus a callback that reports the refresh outcome. A 400 shows the
 * error with the refresh and retry flags set, and every other case clears both flags.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context

internal class ChallengeGroupUploadErrorHandler(
        val group: OHAPIRequestChallengeGroup,
        val handleResponse : (OHChallengeGroupUploadImageResponseData) -> Unit,
        val showError: (message: String?, refreshToken: Boolean, showRetry: Boolean) -> Unit,
        val context: Context,
        val requestData: OHChallengeUploadGroupImageRequestData,
        val groupChallengeGuid: String
) : Function2<String?, Int?, Unit> {
    override fun invoke(message: String?, responseCode: Int?) {
        // A 401 that carries a message is not treated as an expired token, so it falls through to
        // the last branch.
        if (message == null &&
                responseCode == 401) {
            val apiRequestAuthentication = OHAPIRequestAuthentication()

            // response code 401 means that the token has expired
            // we will obtain a new token and retry the request
            apiRequestAuthentication.refreshToken(
                    ChallengeGroupUploadRetry(this),
                    ChallengeGroupUploadRefreshCallback(this),
                    context
            )
        } else if (responseCode != null &&
                responseCode == 400) {
            showError(message, true, true)
        } else {
            showError(message, false, false)
        }
    }
}
