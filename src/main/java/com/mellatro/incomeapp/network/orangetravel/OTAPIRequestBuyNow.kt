package com.mellatro.incomeapp.network.orangetravel

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

/**
 * Holds no state. Each call builds a new IncomeVolleyRequest and a new Gson, so one instance can
 * be shared or several created freely.
 */
class OTAPIRequestBuyNow {
    /**
     * ### Description
     * Orange Travel API to get a quick travel quotation
     *
     * ### Input
     * - [handleResponse] is called upon successful execution
     * - [showError] is called if there was any error
     * - [context] is the Context you're calling this from
     * - [buyNowQuickQuotationRequestData] is the request parameters needed
     *
     * ### Output
     * - [handleResponse] will give the output `OTBuyNowQuickQuotationResponseData` class
     * - [showError] is the error message that has occured
     */
    internal fun getQuickQuotation(
        handleResponse: (OTBuyNowQuickQuotationResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        buyNowQuickQuotationRequestData: BuyNowQuickQuotationRequestData
    ) {
        // Each pair below takes its key from the field's name and its value from the field's
        // value, so the parameter names sent come from the request data, not from the Kotlin
        // property names.
        val url = "https://api.travelinsurer.example/OT/v2/quotation/quick"
        // Every call here sends the access token and no gateway key or custom header. Gson fills
        // the response class by reflection, so fields absent from the JSON stay null even where
        // Kotlin declares them non-null. If fromJson throws, it throws inside the success
        // callback; this lambda does not pass that to showError.
        IncomeVolleyRequest(
            URL = url,
            hasAccessToken = true,
            addGatewayKey = false,
            context = context,
            handleResponse = { response ->
                val quotationResponseData = Gson().fromJson(
                    response.toString(),
                    OTBuyNowQuickQuotationResponseData::class.java
                )
                handleResponse(quotationResponseData)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            },
            addCustomHeader = false
        ).submitPostRequest(
            buyNowQuickQuotationRequestData.PRODUCT_CODE.name to buyNowQuickQuotationRequestData.PRODUCT_CODE.value,
            buyNowQuickQuotationRequestData.COUNTRY_CODE.name to buyNowQuickQuotationRequestData.COUNTRY_CODE.value,
            buyNowQuickQuotationRequestData.START_DATE.name to buyNowQuickQuotationRequestData.START_DATE.value,
            buyNowQuickQuotationRequestData.END_DATE.name to buyNowQuickQuotationRequestData.END_DATE.value,
            buyNowQuickQuotationRequestData.PLAN_CODE.name to buyNowQuickQuotationRequestData.PLAN_CODE.value,
            buyNowQuickQuotationRequestData.FAMILY_COUNT.name to buyNowQuickQuotationRequestData.FAMILY_COUNT.value,
            buyNowQuickQuotationRequestData.ADULT_COUNT.name to buyNowQuickQuotationRequestData.ADULT_COUNT.value,
            buyNowQuickQuotationRequestData.CHILD_COUNT.name to buyNowQuickQuotationRequestData.CHILD_COUNT.value,
            buyNowQuickQuotationRequestData.SENIOR_COUNT.name to buyNowQuickQuotationRequestData.SENIOR_COUNT.value,
            buyNowQuickQuotationRequestData.PROMO_CODE.name to buyNowQuickQuotationRequestData.PROMO_CODE.value,
            buyNowQuickQuotationRequestData.AGENT_CODE.name to buyNowQuickQuotationRequestData.AGENT_CODE.value,
            buyNowQuickQuotationRequestData.DEVICE_PLATFORM.name to buyNowQuickQuotationRequestData.DEVICE_PLATFORM.value
        )
    }

    /**
     * ### Description
     * Orange Travel API to get a detailed travel quotation
     *
     * ### Input
     * - [handleResponse] is called upon successful execution
     * - [showError] is called if there was any error
     * - [context] is the Context you're calling this from
     * - [requestData] is the request parameters needed
     *
     * ### Output
     * - [handleResponse] will give the output `OTBuyNowDetailedResponseData` class
     * - [showError] is the error message that has occured
     */
    internal fun detailed(
        handleResponse: (OTBuyNowDetailedResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        requestData: BuyNowDetailedRequestData
    ) {
        // Unlike the quick quotation, this call sends no family, adult or senior counts and no
        // agent code. It adds the purchase GUID, both traveller GUID lists and NO_OF_CHILDREN.
        val url = "https://api.travelinsurer.example/OT/v2/quotation/detailed"
        // The second argument of the error callback is dropped here and in every other call, so
        // callers only see the message.
        IncomeVolleyRequest(
            URL = url,
            hasAccessToken = true,
            addGatewayKey = false,
            context = context,
            handleResponse = { response ->
                val quotationResponseData = Gson().fromJson(
                    response.toString(),
                    OTBuyNowDetailedResponseData::class.java
                )
                handleResponse(quotationResponseData)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            },
            addCustomHeader = false
        ).submitPostRequest(
            requestData.PURCHASE_GUID.name to requestData.PURCHASE_GUID.value,
            requestData.INDIVIDUAL_TRAVELLER_GUID_LIST.name to requestData.INDIVIDUAL_TRAVELLER_GUID_LIST.value,
            requestData.FAMILY_TRAVELLER_GUID_LIST.name to requestData.FAMILY_TRAVELLER_GUID_LIST.value,
            requestData.PRODUCT_CODE.name to requestData.PRODUCT_CODE.value,
            requestData.COUNTRY_CODE.name to requestData.COUNTRY_CODE.value,
            requestData.START_DATE.name to requestData.START_DATE.value,
            requestData.END_DATE.name to requestData.END_DATE.value,
            requestData.PLAN_CODE.name to requestData.PLAN_CODE.value,
            requestData.PROMO_CODE.name to requestData.PROMO_CODE.value,
            requestData.NO_OF_CHILDREN.name to requestData.NO_OF_CHILDREN.value,
            requestData.DEVICE_PLATFORM.name to requestData.DEVICE_PLATFORM.value
        )
    }

    /**
     * ### Description
     * Orange Travel API to prepare for purchase
     *
     * ### Input
     * - [handleResponse] is called upon successful execution
     * - [showError] is called if there was any error
     * - [context] is the Context you're calling this from
     * - [requestData] is the request parameters needed
     *
     * ### Output
     * - [handleResponse] will give the output `OTBuyNowPrepareResponseData` class
     * - [showError] is the error message that has occurred
     */
    internal fun prepare(
        handleResponse: (OTBuyNowPrepareResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        requestData: BuyNowPrepareRequestData
    ) {
        // Only the purchase GUID and the two traveller GUID lists are sent. Product, dates and
        // plan are not repeated.
        val url = "https://api.travelinsurer.example/OT/v2/purchase/prepare"
        // The response is stored in a variable named quotationResponseData, but it is parsed as
        // OTBuyNowPrepareResponseData.
        IncomeVolleyRequest(
            URL = url,
            hasAccessToken = true,
            addGatewayKey = false,
            context = context,
            handleResponse = { response ->
                val quotationResponseData = Gson().fromJson(
                    response.toString(),
                    OTBuyNowPrepareResponseData::class.java
                )
                handleResponse(quotationResponseData)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            },
            addCustomHeader = false
        ).submitPostRequest(
            requestData.PURCHASE_GUID.name to requestData.PURCHASE_GUID.value,
            requestData.INDIVIDUAL_TRAVELLER_GUID_LIST.name to requestData.INDIVIDUAL_TRAVELLER_GUID_LIST.value,
            requestData.FAMILY_TRAVELLER_GUID_LIST.name to requestData.FAMILY_TRAVELLER_GUID_LIST.value
        )
    }

    /**
     * ### Description
     * Orange Travel API to submit purchase
     *
     * ### Input
     * - [handleResponse] is called upon successful execution
     * - [showError] is called if there was any error
     * - [context] is the Context you're calling this from
     * - [requestData] is the request parameters needed
     *
     * ### Output
     * - [handleResponse] will give the output `OTBuyNowSubmitResponseData` class
     * - [showError] is the error message that has occurred
     */
    internal fun submit(
        handleResponse: (OTBuyNowSubmitResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        requestData: BuyNowSubmitRequestData
    ) {
        // These six fields are sent in the order listed. This call sends no purchase GUID or
        // traveller lists.
        val url = "https://api.travelinsurer.example/OT/v2/purchase/submit"
        // The success path parses the body as OTBuyNowSubmitResponseData. The submission status is
        // read separately through purchaseSubmissionStatus.
        IncomeVolleyRequest(
            URL = url,
            hasAccessToken = true,
            addGatewayKey = false,
            context = context,
            handleResponse = { response ->
                val quotationResponseData = Gson().fromJson(
                    response.toString(),
                    OTBuyNowSubmitResponseData::class.java
                )
                handleResponse(quotationResponseData)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            },
            addCustomHeader = false
        ).submitPostRequest(
            requestData.DEVICE_PLATFORM.name to requestData.DEVICE_PLATFORM.value,
            requestData.SESSION_TOKEN.name to requestData.SESSION_TOKEN.value,
            requestData.PAYLOAD.name to requestData.PAYLOAD.value,
            requestData.PKI.name to requestData.PKI.value,
            requestData.RANDOM_NUMBER.name to requestData.RANDOM_NUMBER.value,
            requestData.DETAILS.name to requestData.DETAILS.value
        )
    }

    /**
     * ### Description
     * Orange Travel API to get purchase submission status
     *
     * ### Input
     * - [handleResponse] is called upon successful execution
     * - [showError] is called if there was any error
     * - [context] is the Context you're calling this from
     * - [guid] is the guid
     *
     * ### Output
     * - [handleResponse] will give the output `OTBuyNowSubmissionStatusResponseData` class
     * - [showError] is the error message that has occurred
     */
    internal fun purchaseSubmissionStatus(
        handleResponse: (OTBuyNowSubmissionStatusResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        guid: String?
    ) {
        // If guid is null, String.format renders it as the text "null", so the request goes to
        // .../purchase/status/null instead of failing here.
        val url = String.format(
            "https://api.travelinsurer.example/OT/v2/purchase/status/%s",
            guid
        )
        // A GET with no body. addCustomHeader is not passed, so IncomeVolleyRequest's default
        // value for it applies, unlike the POST calls in this class, which set it to false.
        IncomeVolleyRequest(
            URL = url,
            hasAccessToken = true,
            addGatewayKey = false,
            context = context,
            handleResponse = { response ->
                val quotationResponseData = Gson().fromJson(
                    response.toString(),
                    OTBuyNowSubmissionStatusResponseData::class.java
                )
                handleResponse(quotationResponseData)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            }
        ).submitGetRequest()
    }
}
