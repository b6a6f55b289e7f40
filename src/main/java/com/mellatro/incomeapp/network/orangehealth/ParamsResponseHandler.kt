/*
 * Parses the raw API response into ParamsResponseData with a new Gson instance and passes it to
 * the callback.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.google.gson.Gson

internal class ParamsResponseHandler(
    private val handleResponse: (ParamsResponseData) -> Unit
) : Function1<Any, Unit> {
    override fun invoke(apiResponse: Any) {
        val gson = Gson()
        val paramsResponseData = gson.fromJson(apiResponse.toString(), ParamsResponseData::class.java)
        handleResponse.invoke(paramsResponseData)
    }
}
