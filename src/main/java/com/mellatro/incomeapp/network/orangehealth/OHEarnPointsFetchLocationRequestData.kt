/*
 * Holds the lat, lng and search request keys for a location lookup, each starting with an empty
 * value.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OHEarnPointsFetchLocationRequestData {
    internal val LAT = RequestKeyValuePair("lat", "")
    internal val LNG = RequestKeyValuePair("lng", "")
    internal val SEARCH = RequestKeyValuePair("search", "")
}
