/*
 * Fetches travel advisory content with one GET request and hands the reply, parsed by Gson into
 * OTContentResponseData, to handleResponse.
 */
package com.mellatro.incomeapp.network.orangetravel

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTAPIRequestTravelAdvisory {
  /* public class */
  internal fun fetch(handleResponse: (OTContentResponseData) -> Unit, context: Context)
  {
    val incomeVolleyRequest = IncomeVolleyRequest("https://api.travelapp.example/OT/v2/content/?type=travel_advisory", true, false, context,
    {
      response: Any ->
      val jsonResponse: String = response.toString()
      val gson = Gson()
      val responseData = gson.fromJson(jsonResponse, OTContentResponseData::class.java)
      handleResponse(responseData)
    },
      {
        // The error lambda does nothing, so on failure the caller gets no callback at all and must
        // not wait on handleResponse.
        message: String?, code: Int ->
        // errors are ignored
      })

    incomeVolleyRequest.submitGetRequest()
  }
  /* end class */
}
