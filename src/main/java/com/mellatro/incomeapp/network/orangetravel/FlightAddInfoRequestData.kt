/*
 * Flight info request using FlightStatusRequestData's carrier, number and date keys plus a
 * separate "flightDateTime" string; all four default to empty strings.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class FlightAddInfoRequestData {
    internal val FLIGHT_CARRIER_CODE: RequestKeyValuePair<String> = RequestKeyValuePair("carrierCode", "")
    internal val FLIGHT_NUMBER: RequestKeyValuePair<String> = RequestKeyValuePair("flightNo", "")
    internal val FLIGHT_DATE: RequestKeyValuePair<String> = RequestKeyValuePair("flightDate", "")
    internal val FLIGHT_DATE_TIME: RequestKeyValuePair<String> = RequestKeyValuePair("flightDateTime", "")
}
