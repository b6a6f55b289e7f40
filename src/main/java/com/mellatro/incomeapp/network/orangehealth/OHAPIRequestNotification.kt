/*
 * Posts a notification check to the remote API and routes the reply to typed callbacks. A success
 * is parsed by the response handler. A failure goes to an error handler that can refresh the token
 * and call checkNotification again with the same arguments.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OHAPIRequestNotification {
    /**
     * Invoke API endpoint that checks the user's notifications
     */
    internal fun checkNotification(
        handleResponse: (CheckNotificationResponseData) -> Unit,
        showError: (errorMessage: String?, refreshToken: Boolean, showRetry: Boolean) -> Unit,
        context: Context,
        checkNotificationRequestData: CheckNotificationRequestData
    ) {
        // The error handler receives this instance and every argument, so its retry can repeat
        // this exact call after a token refresh.
        var volleyRequest = IncomeVolleyRequest(
            "https://api.insurer.example/OH/v1/notification/check",
            true,
            true,
            context,
            CheckNotificationResponseHandler(handleResponse),
            CheckNotificationErrorHandler(this, handleResponse, showError, context, checkNotificationRequestData)
        )

        // Each pair uses the request field's name as the key and its value as the value.
        volleyRequest.submitPostRequest(
            checkNotificationRequestData.SUB_TYPE_ID.name to checkNotificationRequestData.SUB_TYPE_ID.value,
            checkNotificationRequestData.TARGET.name to checkNotificationRequestData.TARGET.value
        )
    }
}
