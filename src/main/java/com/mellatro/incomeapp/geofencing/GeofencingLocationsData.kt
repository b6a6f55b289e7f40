/*
 * Holds a checksum and a list of geofencing locations, and adds Gson conversions between the
 * nested coordinate lists and a JSON string; the worker reads stored coordinates back through
 * toGeofencingCoordinatesList.
 */
package com.mellatro.incomeapp.geofencing

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken

class GeofencingLocationsData {
    internal val checksum : Long? = 0
    internal val items : ArrayList<GeofencingLocationItemData> = ArrayList<GeofencingLocationItemData>()
}

fun GeofencingCoordinatesList.toJSONString() : String{
    val gson = Gson()
    return (gson.toJsonTree(this, object : TypeToken<ArrayList<ArrayList<GeofencingLocationItemCoordinateItemData>>>(){}.type) as JsonArray).toString()
}

fun String.toGeofencingCoordinatesList() : ArrayList<ArrayList<GeofencingLocationItemCoordinateItemData>>{

    val gson = Gson()
    // Null or empty input makes Gson return null, which this non-null cast turns into an
    // exception.
    return gson.fromJson(this, object : TypeToken<ArrayList<ArrayList<GeofencingLocationItemCoordinateItemData>>>(){}.type)
        as ArrayList<ArrayList<GeofencingLocationItemCoordinateItemData>>
}
