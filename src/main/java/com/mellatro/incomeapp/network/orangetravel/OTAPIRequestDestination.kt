/*
 * Queries the OT v2 destination endpoints for country and zone lists with authenticated GET
 * requests. Each method builds an IncomeVolleyRequest and submits it. On success, the raw response
 * is parsed with Gson into the matching response type and passed to handleResponse. Errors reach
 * showError, with a null message turned into an empty string.
 */
package com.mellatro.incomeapp.network.orangetravel

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTAPIRequestDestination {

    /**
     * For example, a searchText of "New Zealand" is sent as searchText=New%20Zealand, and a null
     * searchText is sent as searchText= with no value.
     */
    internal fun getCountriesList(
        handleResponse: (OTCountryAPIResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        searchText: String?
    ) {
        // A null searchText is sent as an empty parameter, and the text is percent-encoded
        // so that it stays within the searchText value.
        val url = String.format(
            "https://api.insurer-apps.example/OT/v2/destination/country?searchText=%s",
            Uri.encode(searchText.orEmpty())
        )
        // The parsed object is only reached through handleResponse, and a parse failure in
        // fromJson is thrown from the callback rather than passed to showError.
        val incomeVolleyRequest = IncomeVolleyRequest(
            url = url,
            needAccessToken = true,
            mustReLogin = false,
            context = context,
            handleResponse = { apiResponse ->
                val responseObj = Gson().fromJson(
                    apiResponse.toString(),
                    OTCountryAPIResponseData::class.java
                )
                handleResponse(responseObj)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            }
        )
        incomeVolleyRequest.submitGetRequest()
    }

    internal fun getZoneList(
        handleResponse: (OTZoneAPIResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context
    ) {
        // The zone list takes no parameters, so the URL is a constant.
        val url = "https://api.insurer-apps.example/OT/v2/destination/zone"
        val incomeVolleyRequest = IncomeVolleyRequest(
            url = url,
            needAccessToken = true,
            mustReLogin = false,
            context = context,
            handleResponse = { apiResponse ->
                val responseObj = Gson().fromJson(
                    apiResponse.toString(),
                    OTZoneAPIResponseData::class.java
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
