/*
 * Room data-access interface for the local_travel_my_trips table: insert, read all rows or one by
 * id, GUID or policy number, update and delete. These blocking calls are rejected on the main
 * thread unless the database is built to allow that.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalTravelMyTripsDao {
    /**
     * Returns the SQLite row id of the new row.
     */
    @Insert
    fun insertLocalTravelMyTrips(localTravelMyTrips : LocalTravelMyTrips) : Long

    @Query("SELECT * FROM local_travel_my_trips")
    fun getLocalTravelMyTrips() : List<LocalTravelMyTrips>

    @Query("SELECT * FROM local_travel_my_trips WHERE id = :id")
    fun getLocalTravelMyTripsByID(id : Int): LocalTravelMyTrips

    @Query("SELECT * FROM local_travel_my_trips WHERE GUID = :guid")
    fun getLocalTravelMyTripsByGUID(guid : String): LocalTravelMyTrips

    @Query("SELECT * FROM local_travel_my_trips WHERE policyNo = :policyNo")
    fun getLocalTravelMyTripsByPolicyNo(policyNo : String): LocalTravelMyTrips

    /**
     * Update and delete match the row by its primary key id.
     */
    @Update
    fun updateLocalTravelMyTrips(localTravelMyTrips : LocalTravelMyTrips)

    @Delete
    fun deleteLocalTravelMyTrips(localTravelMyTrips : LocalTravelMyTrips)
}
