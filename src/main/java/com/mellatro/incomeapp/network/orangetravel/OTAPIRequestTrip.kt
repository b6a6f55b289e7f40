/*
 * Loads the details of one trip, chosen by guid and type, with a GET request. A successful reply
 * is parsed by Gson into OTBBMTripDetailResponseData and passed to handleResponse. A failure is
 * passed to showError instead, so every call should lead to at most one of the two callbacks.
 */
package com.mellatro.incomeapp.network.orangetravel

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMTripDetailResponseData

class OTAPIRequestTrip
{
  /* public class */

  internal fun tripDetail(handleResponse: (OTBBMTripDetailResponseData) -> Unit,
                          showError: (String) -> Unit,
                          context: Context, guid: String, type: String)
  {
    // String.format puts guid and type into the query verbatim, with no URL encoding; guid "ab12"
    // with type "x" gives ...trips?guid=ab12&type=x.
    val incomeVolleyRequest = IncomeVolleyRequest(
            String.format("https://api.travelapp.example/OT/v2/trips?guid=%s&type=%s", guid, type),
            true,
            false,
            context,
            {
              response: Any ->
              val jsonResponse: String = response.toString()
              val gson = Gson()
              var responseData = gson.fromJson(jsonResponse, OTBBMTripDetailResponseData::class.java)
              handleResponse(responseData)
            },
            {
              // A null message reaches showError as an empty string through orEmpty.
              message, code ->
              showError(message.orEmpty())
            })

    incomeVolleyRequest.submitGetRequest()
  }
  /* end public class */
}
