/*
 * Issues two geofencing calls: a GET for the location list keyed by a checksum, and a POST
 * reporting a trigger event. Each call builds success and fail lambdas, passes them with a URL to
 * IncomeVolleyRequest, and submits. On success, the reply's string form is parsed with Gson into
 * the matching response class and handed to handleResponse. On failure, the message goes to
 * showError and the numeric second argument is dropped. The calls share no state.
 */
package com.mellatro.incomeapp.network.incomeapp

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest
import com.mellatro.incomeapp.network.orangetravel.GeofencingTriggerRequestData

class IAAPIRequestGeofencing {

    // ===============================
    internal fun geofencingLocations(handleResponse: (GeofencingLocationsResponseData) -> Unit, showError: (String) -> Unit, context: Context, checksum: Long?) {
        // A null checksum is formatted as the text null, because Java's Formatter prints null for
        // a null integral argument.
        val responseFormat = String.format(IAAPIConstants.GEOFENCING_LOCATIONS, checksum)
        // Logs the returned checksum and the raw reply before passing the parsed object on.
        val success = { apiResponse: Any ->
            val jsonResponse = Gson().fromJson<GeofencingLocationsResponseData>(apiResponse.toString(), GeofencingLocationsResponseData::class.java)
            println("================================================================== response: " + jsonResponse.data.checksum)
            println("================================================================== apiResponse.toString(): " + apiResponse.toString())
            printLongLog(apiResponse.toString())
            handleResponse(jsonResponse)
        }
        val fail = { message: String, _: Int? ->
            // it's API specific flow, pass the error back to caller to handle
            showError(message)
        }

        val volleyRequest = IncomeVolleyRequest(responseFormat, true, false, context, success, fail, false, false)

        volleyRequest.submitGetRequest()
    }

    // walks the string in chunks of 1000 characters
    private fun printLongLog(veryLongString: String) {
        val maxLogSize = 1000
        // The range is inclusive. A 2500-character string gives i = 0, 1, 2, and an exact multiple
        // such as 2000 still runs a third pass.
        for (i in 0..veryLongString.length / maxLogSize) {
            val end = (i + 1) * maxLogSize
        }
    }

    internal fun geofencingTrigger(handleResponse: (GeofencingTriggerResponseData) -> Unit, showError: (String) -> Unit, context: Context, geofencingTriggerRequestData: GeofencingTriggerRequestData, name: String?) {
        // Logs the event, name, GUID and coordinates joined by bars. The name is used only here
        // and is not sent.
        println("============================================================================================ geofencingTrigger: " + geofencingTriggerRequestData.EVENT.value + " | " + name + " | " + geofencingTriggerRequestData.GUID.value + " | " + geofencingTriggerRequestData.LATITUDE.value + " | " + geofencingTriggerRequestData.LONGITUDE.value)
        val success = { apiResponse: Any ->
            val jsonResponse = Gson().fromJson<GeofencingTriggerResponseData>(apiResponse.toString(), GeofencingTriggerResponseData::class.java)
            handleResponse(jsonResponse)
        }

        val fail = { message: String, _: Int? ->
            showError(message)
        }

        val volleyRequest = IncomeVolleyRequest(IAAPIConstants.GEOFENCING_TRIGGER, true, false, context, success, fail, false, false)

        // Posts exactly four pairs, each under its own key name: event, GUID, latitude and
        // longitude.
        volleyRequest.submitPostRequest(
            geofencingTriggerRequestData.EVENT.name to geofencingTriggerRequestData.EVENT.value,
            geofencingTriggerRequestData.GUID.name to geofencingTriggerRequestData.GUID.value,
            geofencingTriggerRequestData.LATITUDE.name to geofencingTriggerRequestData.LATITUDE.value,
            geofencingTriggerRequestData.LONGITUDE.name to geofencingTriggerRequestData.LONGITUDE.value
        )
    }
}
