/*
 * Sends flight operations to the OT v2 flight endpoints as authenticated POST requests: a status
 * lookup, adding flight information and deleting flights. Each method builds an
 * IncomeVolleyRequest and passes the fields of its request object to submitPostRequest as
 * name-to-value pairs. On success, the raw response is parsed with Gson into that method's own
 * response type. Error messages reach showError with null turned into an empty string, and the
 * second error argument is dropped.
 */
package com.mellatro.incomeapp.network.orangetravel

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTAPIRequestFlight {

    internal fun status(
        handleResponse: (OTFlightStatusResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        flightStatusRequestData: FlightStatusRequestData
    ) {
        val url = "https://api.insurer-apps.example/OT/v2/flight/status"
        // sendAsJson is false for this request and for addFlightInfo, while delete leaves it at
        // the constructor's default.
        val incomeVolleyRequest = IncomeVolleyRequest(
            url = url,
            needAccessToken = true,
            mustReLogin = false,
            context = context,
            handleResponse = { apiResponse ->
                val responseObj = Gson().fromJson(
                    apiResponse.toString(),
                    OTFlightStatusResponseData::class.java
                )
                handleResponse(responseObj)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            },
            sendAsJson = false
        )
        // Each pair uses the field's own name as the parameter key, so the key sent is whatever
        // name that field carries. The pairs go in the order carrier code, flight number, date.
        incomeVolleyRequest.submitPostRequest(
            flightStatusRequestData.FLIGHT_CARRIER_CODE.name to
                    flightStatusRequestData.FLIGHT_CARRIER_CODE.value,
            flightStatusRequestData.FLIGHT_NUMBER.name to
                    flightStatusRequestData.FLIGHT_NUMBER.value,
            flightStatusRequestData.FLIGHT_DATE.name to
                    flightStatusRequestData.FLIGHT_DATE.value
        )
    }

    /**
     * addFlightInfo sends the same three fields as status plus FLIGHT_DATE_TIME, to the
     * add_flight_info endpoint.
     */
    internal fun addFlightInfo(
        handleResponse: (OTFlightAddInfoResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        flightAddInfoRequestData: FlightAddInfoRequestData
    ) {
        val url = "https://api.insurer-apps.example/OT/v2/flight/add_flight_info"
        val incomeVolleyRequest = IncomeVolleyRequest(
            url = url,
            needAccessToken = true,
            mustReLogin = false,
            context = context,
            handleResponse = { apiResponse ->
                val responseObj = Gson().fromJson(
                    apiResponse.toString(),
                    OTFlightAddInfoResponseData::class.java
                )
                handleResponse(responseObj)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            },
            sendAsJson = false
        )
        // Four pairs are passed here, and each value is sent exactly as the request object holds
        // it, with no formatting of the date or date-time in this method.
        incomeVolleyRequest.submitPostRequest(
            flightAddInfoRequestData.FLIGHT_CARRIER_CODE.name to
                    flightAddInfoRequestData.FLIGHT_CARRIER_CODE.value,
            flightAddInfoRequestData.FLIGHT_NUMBER.name to
                    flightAddInfoRequestData.FLIGHT_NUMBER.value,
            flightAddInfoRequestData.FLIGHT_DATE.name to
                    flightAddInfoRequestData.FLIGHT_DATE.value,
            flightAddInfoRequestData.FLIGHT_DATE_TIME.name to
                    flightAddInfoRequestData.FLIGHT_DATE_TIME.value
        )
    }


    /**
     * delete posts a single field, FLIGHT_STAT_LIST, and does not pass sendAsJson.
     */
    internal fun delete(
        handleResponse: (OTFlightDeleteResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        flightDeleteRequestData: FlightDeleteRequestData
    ) {
        val url = "https://api.insurer-apps.example/OT/v2/flight/delete"
        val incomeVolleyRequest = IncomeVolleyRequest(
            url = url,
            needAccessToken = true,
            mustReLogin = false,
            context = context,
            handleResponse = { apiResponse ->
                val responseObj = Gson().fromJson(
                    apiResponse.toString(),
                    OTFlightDeleteResponseData::class.java
                )
                handleResponse(responseObj)
            },
            showError = { errorMessage, _ ->
                showError(errorMessage.orEmpty())
            }
        )
        // Only the list field is sent, with its name and value taken from flightDeleteRequestData
        // as they are.
        incomeVolleyRequest.submitPostRequest(
            flightDeleteRequestData.FLIGHT_STAT_LIST.name to
                    flightDeleteRequestData.FLIGHT_STAT_LIST.value
        )
    }

}
