/*
 * Parses the raw API response into CheckNotificationResponseData and hands it to the caller's
 * callback.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.google.gson.Gson

internal class CheckNotificationResponseHandler(
    private val handleResponse: (CheckNotificationResponseData) -> Unit
) : Function1<Any, Unit> {
    override fun invoke(apiResponse: Any) {
        val gson = Gson()
        // Gson reads the response's toString output, so that output must be the JSON body.
        val checkNotificationResponseData = gson.fromJson(apiResponse.toString(), CheckNotificationResponseData::class.java)
        handleResponse.invoke(checkNotificationResponseData)
    }
}
