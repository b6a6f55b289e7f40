/*
 * Wraps two credit-card profile endpoints: a GET that fetches prepare data and a POST that submits
 * card data. Each method builds its own IncomeVolleyRequest, so calls share no state. On success
 * the response is turned into text and parsed by Gson into a typed object for handleResponse. On
 * error the message is passed to showError.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import android.content.Context

import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTBBMAPIRequestCreditCard {

    internal fun getCreditCardPrepare(
        handleResponse: (OTBBMCreditCardPrepareAPIResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context
    ) {

        // A null error message becomes an empty string, so showError always receives a non-null
        // String; the second error argument is ignored.
        val volleyHelper = IncomeVolleyRequest("https://api.travelapp.example/OT/v2/profile/prepare_cc",
            hideLoading = true,
            cache = false,
            context = context,
            {
                // Gson maps JSON fields by name onto the response class, so the class's field
                // names must match the server's keys.
                handleResponse(
                    Gson().fromJson(it.toString(), OTBBMCreditCardPrepareAPIResponseData::class.java))
            }, { message, _ ->
                showError(message.orEmpty())
            })
        volleyHelper.submitGetRequest()
    }

    internal fun postCreditCard(
        handleResponse: (OTBBMCreditCardAPIResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        requestData: OTBBMCreditCardRequestData
    ) {

        val volleyHelper = IncomeVolleyRequest("https://api.travelapp.example/OT/v2/profile/cc",
            hideLoading = true,
            cache = false,
            context = context,
            {
                handleResponse(
                    Gson().fromJson(it.toString(), OTBBMCreditCardAPIResponseData::class.java))
            }, { message, _ ->
                showError(message.orEmpty())
            })
        // Each of the five request fields supplies its own name and value as one pair of the POST
        // body, in the order listed.
        volleyHelper.submitPostRequest(
            requestData.PAYLOAD.name to requestData.PAYLOAD.value,
            requestData.PKI.name to requestData.PKI.value,
            requestData.POLICY_HOLDER_GUID.name to requestData.POLICY_HOLDER_GUID.value,
            requestData.RANDOM_NUMBER.name to requestData.RANDOM_NUMBER.value,
            requestData.SESSION_TOKEN.name to requestData.SESSION_TOKEN.value
        )
    }
}
