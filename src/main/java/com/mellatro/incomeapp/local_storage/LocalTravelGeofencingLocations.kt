/*
 * Room row describing one geofence: name, radius, guid, coordinates held as one string, loiter
 * delay and shape type.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "LocalTravelGeofencingLocations")
data class LocalTravelGeofencingLocations (
    @PrimaryKey var id:Long?=null,
    var name:String?=null,
    var radius:Int=0,
    var guid:String?=null,
    var coordinates:String="",
    var loiterDelay:Int=0,
    var type:String?=""
)
