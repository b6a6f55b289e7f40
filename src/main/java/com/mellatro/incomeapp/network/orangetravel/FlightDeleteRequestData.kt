/*
 * Delete request whose "flightstats" list starts empty and is created per instance.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class FlightDeleteRequestData {
    internal val FLIGHT_STAT_LIST: RequestKeyValuePair<ArrayList<String>> = RequestKeyValuePair("flightstats", arrayListOf())
}
