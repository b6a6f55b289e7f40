/*
 * Requests a BBM quotation from the insurer API and returns the parsed result or an error message
 * through callbacks. getQuotation posts each field of OTBBMQuotationRequestData as a name/value
 * pair and parses the reply with Gson into OTBBMQuotationResponseData. A null error message
 * becomes an empty string.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTBBMAPIRequestQuotation {

    /**
     * Get OTBBM quotation data
     */
    internal fun getQuotation(
        handleResponse: (OTBBMQuotationResponseData?) -> Unit,
        showError: (String) -> Unit,
        context: Context, requestData: OTBBMQuotationRequestData
    ) {


        // Unlike the purchase calls, this body includes HASH and uses NUM_OF_INSURED rather than
        // NUM_INSURED. Each key sent is whatever that field's name holds, so renaming a field's
        // name changes the request.
        IncomeVolleyRequest(
            "https://api.insurer.example/OT/v2/quotation/bbm",
            true, false, context,
            { apiResponse ->
                handleResponse(
                    Gson().fromJson(
                        apiResponse.toString(),
                        OTBBMQuotationResponseData::class.java
                    )
                )
            }, { message, _ ->
                showError.invoke(message.orEmpty())
            },
            showTokenError = false
        ).submitPostRequest(
            requestData.BBM_TRANSACTION_GUID.name to requestData.BBM_TRANSACTION_GUID.value,
            requestData.NUM_OF_INSURED.name to requestData.NUM_OF_INSURED.value,
            requestData.PLAN_TYPE.name to requestData.PLAN_TYPE.value,
            requestData.POLICY_END.name to requestData.POLICY_END.value,
            requestData.POLICY_START.name to requestData.POLICY_START.value,
            requestData.PROMO_CODE.name to requestData.PROMO_CODE.value,
            requestData.DEVICE_PLATFORM.name to requestData.DEVICE_PLATFORM.value,
            requestData.HASH.name to requestData.HASH.value
        )
    }


}
