/*
 * Reads and saves the BBM configuration through two calls that share one pattern: each builds an
 * IncomeVolleyRequest for a fixed URL, parses the reply with Gson into a type-specific response
 * class and passes it to handleResponse, or passes the error text, empty when null, to showError.
 * The read is a GET with no parameters, and the save is a POST carrying a type and a value.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import android.content.Context

import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTBBMAPIRequestConfiguration {

    /**
     * To get the BBM configuration
     */

    internal fun get(
            handleResponse: (OTBBMConfigurationResponseData) -> Unit,
            showError: (String) -> Unit,
            context: Context
    ) {
        val url = OTBBMAPIConstants.BBM_CONFIGURATION

        // Unlike the switch-account call, this one does not pass shouldShowLoadingScreen, so the
        // constructor's default applies.
        val profileResponseRequest = IncomeVolleyRequest(
                url, true, false,
                context,
                { response ->
                    val responseData = Gson()
                            .fromJson(
                                    response.toString(),
                                    OTBBMConfigurationResponseData::class.java
                            )
                    handleResponse.invoke(responseData)
                },
                { errorMsg, _ ->
                    showError.invoke(errorMsg.orEmpty())
                }
                )
        profileResponseRequest
                .submitGetRequest();
    }

    /**
     * To save the BBM configuration
     */

    internal fun save(
            handleResponse: (OTBBMConfigurationSaveResponseData) -> Unit,
            showError: (String) -> Unit,
            context: Context,
            requestData: OTBBMConfigurationRequestData
    ) {

        val url = OTBBMAPIConstants.BBM_CONFIGURATION_SAVE


        val profileDetailRequest = IncomeVolleyRequest(
                url, true, false,
                context,
                { response ->
                    val responseData = Gson()
                            .fromJson(
                                    response.toString(),
                                    OTBBMConfigurationSaveResponseData::class.java
                            )
                    handleResponse.invoke(responseData)
                },
                { errorMsg, _ ->
                    showError.invoke(errorMsg.orEmpty())
                }
        )

        // Each pair's name is the form key and its value is the content, so the server receives
        // exactly two form fields, in the order TYPE then VALUE.
        profileDetailRequest
                .submitPostRequest(
                        Pair(requestData.TYPE.name, requestData.TYPE.value),
                        Pair(requestData.VALUE.name, requestData.VALUE.value)
                );
    }
}
