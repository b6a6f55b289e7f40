/*
 * Posts the USERNAME and ACTION fields to the params endpoint. A success is parsed into
 * ParamsResponseData, and any failure is reduced to a single message.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OHAPIRequestParams {

    /**
     * Invoke API endpoint that fetches the params for the given user and action
     */
    internal fun getParams(
        handleResponse: (ParamsResponseData) -> Unit,
        showError: (errorMessage: String?) -> Unit,
        context: Context,
        paramsRequestData: ParamRequestData
    ) {
        // The error handler is given only showError, so no failure here leads to a token refresh
        // or a retry, not even a 401.
        var volley = IncomeVolleyRequest(
            "https://api.insurer.example/OH/v1/params",
            true,
            false,
            context,
            ParamsResponseHandler(handleResponse),
            ParamsErrorHandler(showError),
            false,
            false
        )

        volley.submitPostRequest(
            paramsRequestData.USERNAME.name to paramsRequestData.USERNAME.value,
            paramsRequestData.ACTION.name to paramsRequestData.ACTION.value
        )
    }
}
