/*
 * Posts a profile GUID to the switch-account endpoint, then hands the Gson-parsed reply to the
 * caller's success callback or passes an error text to showError.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import android.content.Context

import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTBBMAPIRequestAccount {

    /**
     * To switch BBM account.
     */

    internal fun switchBBMAccount(
            handleResponse: (OTBBMProfileSwitchAccountResponseData) -> Unit,
            showError: (String) -> Unit,
            context: Context,
            requestData: OTBBMProfileSwitchAccountRequestData
    ) {

        val url = OTBBMAPIConstants.PROFILE_SWITCH_BBM_ACCOUNT

        // On success the raw response text is parsed with Gson into the response class. The error
        // path turns a null message into an empty string, so showError always gets a non-null
        // String. The loading screen is turned off for this call.
        val profileDetailRequest = IncomeVolleyRequest(
                url, true, false,
                context,
                { response ->
                    val responseData = Gson()
                            .fromJson(
                                    response.toString(),
                                    OTBBMProfileSwitchAccountResponseData::class.java
                            )
                    handleResponse.invoke(responseData)
                },
                { errorMsg, _ ->
                    showError.invoke(errorMsg.orEmpty())
                },
                shouldShowLoadingScreen = false
        )

        profileDetailRequest
                .submitPostRequest(
                        Pair(requestData.PROFILE_GUID.name, requestData.PROFILE_GUID.value)
                );
    }
}
