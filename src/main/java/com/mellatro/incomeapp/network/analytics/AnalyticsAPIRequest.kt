/*
 * Posts a single form field to the hash endpoint and parses the reply with Gson into an
 * AnalyticsAPIResponseData. The parsed object goes to the caller's callback. Failures never reach
 * the caller, because the fail lambda discards both its arguments.
 */
package com.mellatro.incomeapp.network.analytics

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class AnalyticsAPIRequest {

    internal fun hash(handleResponse: (AnalyticsAPIResponseData)->Unit, context: Context, analyticsAPIRequestData: AnalyticsAPIRequestData) {
        val success = { apiResponse: Any ->
            val jsonResponse = Gson().fromJson<AnalyticsAPIResponseData>(apiResponse.toString(), AnalyticsAPIResponseData::class.java)
            handleResponse(jsonResponse)
        }

        // errors are ignored for this request
        val fail = { _: String, _: Int? ->
        }

        val volleyRequest = IncomeVolleyRequest(AnalyticsAPIConstants.HASH, false, false, context, success, fail)
        // The body carries only the query pair, sent under its key name with its current value.
        volleyRequest.submitPostRequest(analyticsAPIRequestData.QUERY.name to analyticsAPIRequestData.QUERY.value)
    }


}
