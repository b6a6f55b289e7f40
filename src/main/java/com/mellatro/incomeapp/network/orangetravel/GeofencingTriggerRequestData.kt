/*
 * Geofence trigger request naming an event and a GUID, with latitude and longitude as Doubles.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class GeofencingTriggerRequestData {
    internal val EVENT: RequestKeyValuePair<String> = RequestKeyValuePair("event", "")
    internal val GUID: RequestKeyValuePair<String> = RequestKeyValuePair("GUID", "")
    /**
     * Both coordinates default to 0.0, so an unset position can't be told apart from a real 0.0,
     * 0.0 reading.
     */
    internal val LATITUDE: RequestKeyValuePair<Double> = RequestKeyValuePair("latitude", 0.0)
    internal val LONGITUDE: RequestKeyValuePair<Double> = RequestKeyValuePair("longitude", 0.0)
}
