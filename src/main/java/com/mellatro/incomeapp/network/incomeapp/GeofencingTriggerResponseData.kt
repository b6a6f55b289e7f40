/*
 * Wraps a geofence trigger reply whose data payload is a plain string.
 */
package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.network.APIResponseData

class GeofencingTriggerResponseData : APIResponseData() {
    var data: String = ""
}
