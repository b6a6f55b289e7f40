/*
 * Parses the raw API response into OHChallengeGroupUploadImageResponseData and passes the result
 * to the caller's callback.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.google.gson.Gson

internal class ChallengeGroupUploadResponseHandler(
        private val handleResponse : (OHChallengeGroupUploadImageResponseData) -> Unit
) : Function1<Any, Unit> {
    override fun invoke(apiResponse: Any) {
        val gson = Gson()
        // Gson parses the response's toString output, so the response object must render as the
        // JSON body.
        val orangeHealthResponseData = gson.fromJson(apiResponse.toString(), OHChallengeGroupUploadImageResponseData::class.java)
        handleResponse.invoke(orangeHealthResponseData)
    }
}
