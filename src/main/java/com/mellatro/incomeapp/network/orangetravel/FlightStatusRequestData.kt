/*
 * Flight status lookup keyed by carrier code, flight number and date strings, the same three keys
 * FlightAddInfoRequestData uses.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class FlightStatusRequestData {
    internal val FLIGHT_CARRIER_CODE: RequestKeyValuePair<String> = RequestKeyValuePair("carrierCode", "")
    internal val FLIGHT_NUMBER: RequestKeyValuePair<String> = RequestKeyValuePair("flightNo", "")
    internal val FLIGHT_DATE: RequestKeyValuePair<String> = RequestKeyValuePair("flightDate", "")
}
