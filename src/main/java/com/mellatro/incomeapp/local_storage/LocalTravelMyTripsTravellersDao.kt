/*
 * Room data-access interface for the travel_my_trips_travellers table, which reads the rows for
 * one trip or for all trips and writes single rows matched by the entity's primary key.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalTravelMyTripsTravellersDao {

    /**
     * Returns an empty list when no row has my_trips equal to myTripId.
     */
    @Query("SELECT * FROM travel_my_trips_travellers WHERE my_trips=:myTripId")
    fun getLocalTravelMyTripsTravellers(myTripId: Int): List<LocalTravelMyTripsTravellers>

    @Query("SELECT * FROM travel_my_trips_travellers")
    fun getLocalTravelMyTripsTravellers(): List<LocalTravelMyTripsTravellers>

    /**
     * With REPLACE, a row that has the same primary key is deleted and this one is inserted in its
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocalTravelMyTripsTravellers(localTravelMyTripsTravellers: LocalTravelMyTripsTravellers)

    @Update
    fun updateLocalTravelMyTripsTravellers(localTravelMyTripsTravellers: LocalTravelMyTripsTravellers)

    @Delete
    fun deleteLocalTravelMyTripsTravellers(localTravelMyTripsTravellers: LocalTravelMyTripsTravellers)
}
