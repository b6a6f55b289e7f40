package com.mellatro.incomeapp.network.orangetravel

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTAPIRequestDestination {

    internal fun getCountriesList(
        handleResponse: (OTCountryAPIResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        searchText: String?
    ) {
        // String.format writes a null searchText as the text "null", so the query becomes
        // searchText=null rather than an empty parameter.
        val url = String.format(
            "https://api.insurer-apps.example/OT/v2/destination/country?searchText=%s",
            searchText
        )
        // Parsing runs inside the success callback. If the body doesn't match
        // OTCountryAPIResponseData, Gson throws there, and showError is not called.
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
        // This takes no arguments, so every call requests the same URL.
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
