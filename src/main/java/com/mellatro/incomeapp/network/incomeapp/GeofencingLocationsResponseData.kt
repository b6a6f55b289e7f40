/*
 * Wraps a geofence location list reply, including the checksum the list request logs.
 */
package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.geofencing.GeofencingLocationsData
import com.mellatro.incomeapp.network.APIResponseData

class GeofencingLocationsResponseData : APIResponseData() {
    var data: GeofencingLocationsData = GeofencingLocationsData()
}
