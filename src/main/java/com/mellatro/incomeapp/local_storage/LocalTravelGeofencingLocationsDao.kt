/*
 * Room data access for stored geofences: rows are added, updated or cleared in full, and read back
 * all at once, by polygon type or by guid.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalTravelGeofencingLocationsDao {
    /**
     * No conflict strategy is set, so inserting an id that already exists fails instead of
     * replacing the row.
     */
    @Insert
    fun insertLocalTravelGeofencingLocations(localTravelGeofencingLocations: LocalTravelGeofencingLocations)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateLocalTravelGeofencingLocations(localTravelGeofencingLocations: LocalTravelGeofencingLocations)

    @Query("SELECT * FROM LocalTravelGeofencingLocations")
    fun getLocalTravelGeofencingLocations(): List<LocalTravelGeofencingLocations>


    /**
     * Exact, case-sensitive match, so rows whose type is null or spelled differently are left out.
     */
    @Query("SELECT * FROM LocalTravelGeofencingLocations WHERE type='POLYGON'")
    fun getLocalTravelGeofencingLocationsPolygons(): List<LocalTravelGeofencingLocations>

    /**
     * Returns null when no row carries this guid.
     */
    @Query("SELECT * FROM LocalTravelGeofencingLocations WHERE guid = :guid")
    fun getLocalTravelGeofencingLocationByGUID(guid: String): LocalTravelGeofencingLocations?

    @Delete
    fun deleteLocalTravelGeofencingLocations(localTravelGeofencingLocations: LocalTravelGeofencingLocations)

    @Query("DELETE FROM LocalTravelGeofencingLocations")
    fun deleteAllLocalTravelGeofencingLocations()
}
