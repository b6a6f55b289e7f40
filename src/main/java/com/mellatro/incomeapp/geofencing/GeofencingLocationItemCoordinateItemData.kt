/*
 * Holds one latitude/longitude point; the private setters mean reflective parsing such as Gson
 * fills them.
 */
package com.mellatro.incomeapp.geofencing

import org.json.JSONObject

class GeofencingLocationItemCoordinateItemData : JSONObject() {
    internal var lat : Double? = null
        private set
    internal var lng : Double? = null
        private set
}
