/*
 * Sends the BBM purchase calls to the insurer API and hands the parsed result back through
 * callbacks the caller supplies. Each method builds an IncomeVolleyRequest with a fixed endpoint.
 * Its success lambda turns the response into a typed data class with Gson, and its error lambda
 * passes on only the message text. Purchase and endorsement post their request fields as
 * name/value pairs, while the status check puts its GUID in the URL and sends a GET. No state is
 * kept between calls, so the methods need no particular order.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

/**
 * Has no fields, and every method returns Unit, so a result only ever comes back through the
 * handleResponse or showError callback.
 */
class OTBBMAPIRequestPurchase {

    /**
     * Purchasing a OTBBM policy
     */
    internal fun purchase(
        handleResponse: (OTBBMPurchaseResponseData?) -> Unit,
        showError: (String) -> Unit,
        context: Context, requestData: OTBBMPurchaseRequestData
    ) {
        // On success the response is turned into a string and parsed by a new Gson instance; the
        // callback takes a nullable type, so callers must handle a missing result. On error the
        // second argument is ignored and a null message becomes an empty string.
        IncomeVolleyRequest(
            "https://api.insurer.example/OT/v2/purchase/bbm",
            true, false, context,
            { apiResponse ->
                handleResponse(
                    Gson().fromJson(
                        apiResponse.toString(),
                        OTBBMPurchaseResponseData::class.java
                    )
                )
            }, { message, _ ->
                showError.invoke(message.orEmpty())
            },
            showTokenError = false
        ).submitPostRequest(
            requestData.CC_DETAIL.name to requestData.CC_DETAIL.value,
            requestData.DISCOUNT.name to requestData.DISCOUNT.value,
            requestData.NUM_INSURED.name to requestData.NUM_INSURED.value,
            requestData.PLAN_TYPE.name to requestData.PLAN_TYPE.value,
            requestData.POLICY_END.name to requestData.POLICY_END.value,
            requestData.POLICY_HOLDER_GUID.name to requestData.POLICY_HOLDER_GUID.value,
            requestData.POLICY_START.name to requestData.POLICY_START.value,
            requestData.PREMIUM_PAYABLE.name to requestData.PREMIUM_PAYABLE.value,
            requestData.PREMIUM_BEFORE_DISCOUNT.name to requestData.PREMIUM_BEFORE_DISCOUNT.value,
            requestData.MARKETING_SMS.name to requestData.MARKETING_SMS.value,
            requestData.MARKETING_CALL.name to requestData.MARKETING_CALL.value,
            requestData.PROMO_CODE.name to requestData.PROMO_CODE.value,
            requestData.QUOTATION_GUID.name to requestData.QUOTATION_GUID.value,
            requestData.DEVICE_PLATFORM.name to requestData.DEVICE_PLATFORM.value
        )

    }


    /**
     * Purchase OTBBM Endorsement policy
     */
    internal fun purchaseEndorsement(
        handleResponse: (OTBBMPurchaseEndorsementResponseData?) -> Unit,
        showError: (String) -> Unit,
        context: Context, requestData: OTBBMPurchaseEndorsementRequestData
    ) {
        // This uses the same wiring as purchase but a different endpoint and field set: it adds
        // ACTION and BBM_TRANSACTION_GUID and leaves out the holder GUID, marketing, promo code
        // and platform fields.
        IncomeVolleyRequest(
            "https://api.insurer.example/OT/v2/purchase/bbm_endorsement",
            true, false, context,
            { apiResponse ->
                handleResponse(
                    Gson().fromJson(
                        apiResponse.toString(),
                        OTBBMPurchaseEndorsementResponseData::class.java
                    )
                )
            }, { message, _ ->
                showError.invoke(message.orEmpty())
            },
            showTokenError = false
        ).submitPostRequest(
            requestData.ACTION.name to requestData.ACTION.value,
            requestData.BBM_TRANSACTION_GUID.name to requestData.BBM_TRANSACTION_GUID.value,
            requestData.PLAN_TYPE.name to requestData.PLAN_TYPE.value,
            requestData.NUM_INSURED.name to requestData.NUM_INSURED.value,
            requestData.POLICY_END.name to requestData.POLICY_END.value,
            requestData.POLICY_START.name to requestData.POLICY_START.value,
            requestData.PREMIUM_PAYABLE.name to requestData.PREMIUM_PAYABLE.value,
            requestData.DISCOUNT.name to requestData.DISCOUNT.value,
            requestData.PREMIUM_BEFORE_DISCOUNT.name to requestData.PREMIUM_BEFORE_DISCOUNT.value,
            requestData.QUOTATION_GUID.name to requestData.QUOTATION_GUID.value
        )

    }


    /**
     * Get OTBBM purchase status
     */
    internal fun purchaseStatus(
        handleResponse: (OTBBMPurchaseStatusResponseData?) -> Unit,
        showError: (String) -> Unit,
        context: Context, requestData: OTBBMPurchaseStatusRequestData
    ) {
        // The GUID value goes into the query string exactly as given, and type is always bbm.
        val url = String.format(
            "https://api.insurer.example/OT/v2/purchase/status?guid=%s&type=bbm",
            requestData.GUID.value
        )

        // This is sent as a GET with no body, so the GUID in the URL is the only part of
        // requestData the server receives.
        IncomeVolleyRequest(
            url,
            true, false, context,
            { apiResponse ->
                handleResponse(
                    Gson().fromJson(
                        apiResponse.toString(),
                        OTBBMPurchaseStatusResponseData::class.java
                    )
                )
            }, { message, _ ->
                showError.invoke(message.orEmpty())
            },
            showTokenError = false
        ).submitGetRequest()
    }
}
