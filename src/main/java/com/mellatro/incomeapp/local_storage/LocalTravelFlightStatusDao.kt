/*
 * Room data access for flight-status rows, written by insert or update and read back per trip
 * through the myTrips column.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalTravelFlightStatusDao {
    /**
     * A row whose id already exists is overwritten instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocalTravelFlightStatus(localTravelFlightStatus: LocalTravelFlightStatus)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateLocalTravelFlightStatus(localTravelFlightStatus: LocalTravelFlightStatus)

    @Query("SELECT * FROM localTravelFlightStatus WHERE myTrips = :myTripId")
    fun getLocalTravelFlightStatus(myTripId: Int): List<LocalTravelFlightStatus>

    /**
     * Returns the matching row with the highest id, or null when the trip has no rows.
     */
    @Query("SELECT * FROM localTravelFlightStatus WHERE myTrips = :myTripId ORDER BY id DESC LIMIT 1")
    fun getOneNearestTravelFlightStatus(myTripId: Int): LocalTravelFlightStatus?

    @Delete
    fun deleteLocalTravelFlightStatus(localTravelFlightStatus: LocalTravelFlightStatus)
}
