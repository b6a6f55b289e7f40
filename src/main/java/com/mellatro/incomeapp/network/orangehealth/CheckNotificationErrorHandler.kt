/*
 * Decides how a failed notification check is reported, based on the response code. A 401 with no
 * message starts a token refresh, handing it a retry that reruns checkNotification with the stored
 * arguments and a callback that reports the refresh outcome. A 400 shows the error with refresh
 * and retry set, and every other case clears both flags.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context

internal class CheckNotificationErrorHandler(
    val notification: OHAPIRequestNotification,
    val handleResponse : (CheckNotificationResponseData) -> Unit,
    val showError: (message: String?, refreshToken: Boolean, showRetry: Boolean) -> Unit,
    val context: Context,
    val requestData: CheckNotificationRequestData
) : Function2<String?, Int?, Unit> {
    override fun invoke(message: String?, responseCode: Int?) {
        // A 401 that comes with a message skips the refresh and ends in the last branch.
        if (message == null &&
            responseCode == 401) {
            val apiRequestAuthentication = OHAPIRequestAuthentication()

            // response code 401 means that the token has expired
            // we will obtain a new token and retry the request
            apiRequestAuthentication.refreshToken(
                CheckNotificationRetry(this),
                CheckNotificationRefreshCallback(this),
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
