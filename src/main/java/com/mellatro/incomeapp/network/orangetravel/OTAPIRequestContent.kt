/*
 * Fetches content documents from the OT v2 content endpoint with authenticated GET requests and
 * hands each parsed OTContentResponseData to the caller. Both methods build an IncomeVolleyRequest
 * with the same token and re-login flags and parse the raw response with Gson. They pass any error
 * message to showError, turning a null message into an empty string.
 */
package com.mellatro.incomeapp.network.orangetravel

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTAPIRequestContent {

    internal fun getDeclaration_PDPA_MMO(
        handleResponse: (OTContentResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        type: String,
        coverage: String?
    ) {
        // type and coverage are inserted without encoding, and String.format writes a null
        // coverage as the text null, so the query then reads coverage=null.
        val url = String.format(
            "https://api.insurer-apps.example/OT/v2/content/?type=%s&coverage=%s",
            type,
            coverage
        )
        // fromJson runs inside the success callback, so malformed JSON throws there instead of
        // reaching showError.
        val incomeVolleyRequest = IncomeVolleyRequest(
            url = url,
            needAccessToken = true,
            mustReLogin = false,
            context = context,
            handleResponse = { apiResponse ->
                val responseObj = Gson().fromJson(
                    apiResponse.toString(),
                    OTContentResponseData::class.java
                )
                handleResponse(responseObj)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            }
        )
        incomeVolleyRequest.submitGetRequest()
    }

    internal fun getContentFlightStatusDisclaimer(
        handleResponse: (OTContentResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context
    ) {
        // This follows the same flow as getDeclaration_PDPA_MMO, but the content type is fixed in
        // the URL and no coverage parameter is sent.
        val url = "https://api.insurer-apps.example/OT/v2/content/?type=flight_status_disclaimer"
        val incomeVolleyRequest = IncomeVolleyRequest(
            url = url,
            needAccessToken = true,
            mustReLogin = false,
            context = context,
            handleResponse = { apiResponse ->
                val responseObj = Gson().fromJson(
                    apiResponse.toString(),
                    OTContentResponseData::class.java
                )
                handleResponse(responseObj)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            }
        )
        incomeVolleyRequest.submitGetRequest()
    }

}
