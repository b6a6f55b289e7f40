/*
 * Names a list of coordinate-point lists, the shape that toJSONString serializes.
 */
package com.mellatro.incomeapp.geofencing

class GeofencingCoordinatesList : ArrayList<ArrayList<GeofencingLocationItemCoordinateItemData>>()
