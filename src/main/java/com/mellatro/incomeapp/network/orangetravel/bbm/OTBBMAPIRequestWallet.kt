/*
 * Fetches the BBM wallet list and one wallet's detail, each through a single IncomeVolleyRequest
 * that is built and submitted in the same call. On success, both parse the body text with Gson
 * into their response class and hand it to handleResponse. On failure, the error text goes to
 * showError, with null turned into an empty string. The list call posts its HASH pair as the body,
 * while the detail call is a GET with the GUID in the query string.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTBBMAPIRequestWallet {

    /**
     * Wallet List request - BBM
     */
    internal fun getWalletList(
        handleResponse: (OTBBMWalletListResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        requestData: OTBBMWalletListRequestData
    ) {
        val request = IncomeVolleyRequest(
            "https://api.insurer.example/OT/v2/wallet/list",
            true,
            false,
            context,
            { response ->
                val jsonResponseTxt = response.toString()
                // Gson matches JSON keys to the response class's fields by name.
                val jsonResponseObj = Gson().fromJson(
                    jsonResponseTxt,
                    OTBBMWalletListResponseData::class.java
                )

                handleResponse(jsonResponseObj)
            },{ errorResponse, _ ->
                showError(errorResponse.orEmpty())
            }
        )
        request.submitPostRequest(requestData.HASH.name to requestData.HASH.value)
    }

    /**
     * Wallet Detail request - BBM
     */
    internal fun getWalletDetail(
        handleResponse: (OTBBMWalletDetailResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        requestData: OTBBMWalletDetailRequestData
    ) {
        // A GET carries no body, so the GUID goes into the URL instead.
        val request = IncomeVolleyRequest(
            "https://api.insurer.example/OT/v2/wallet/detail?guid=${requestData.GUID.value}",
            true,
            false,
            context,
            { response ->
                val jsonResponseTxt = response.toString()
                val jsonResponseObj = Gson().fromJson(
                    jsonResponseTxt,
                    OTBBMWalletDetailResponseData::class.java
                )

                handleResponse(jsonResponseObj)
            },{ errorResponse, _ ->
                showError(errorResponse.orEmpty())
            }
        )

        request.submitGetRequest()
    }
}
