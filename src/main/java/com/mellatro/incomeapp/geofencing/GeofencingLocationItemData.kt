/*
 * Describes one stored geofencing location: its id, GUID, name, type, radius and coordinate lists.
 * Private setters let other code read these values but not assign them, and radius defaults to 0.
 */
package com.mellatro.incomeapp.geofencing

class GeofencingLocationItemData {
    internal var id : Long? = null
        private set

    internal var GUID : String? = null
        private set

    internal var name : String? = null
        private set

    internal var type : String? = null
        private set

    internal var radius : Int = 0
        private set

    internal val coordinates : GeofencingCoordinatesList = GeofencingCoordinatesList()
}
