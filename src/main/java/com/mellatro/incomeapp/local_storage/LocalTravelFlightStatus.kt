/*
 * Room row holding one flight's carrier, number, date, time and status, linked to a trip through
 * myTrips.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "localTravelFlightStatus")
data class LocalTravelFlightStatus(
    @PrimaryKey var id: Int,
    var myTrips: Int,
    var carrierCode: String,
    var flightNo: String,
    var flightDate: String,
    var flightTime: String,
    var flightStatus: String,
)
