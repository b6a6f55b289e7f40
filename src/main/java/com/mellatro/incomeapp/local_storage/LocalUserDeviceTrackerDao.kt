/*
 * Room data-access interface over device_tracker that adds, updates and deletes
 * LocalUserDeviceTracker rows, clears the whole table, and reads one row or all of them.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalUserDeviceTrackerDao {

    /**
     * Id is not generated, so inserting a tracker whose Id already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserDeviceTracker(userDeviceTracker: LocalUserDeviceTracker)

    @Delete
    fun deleteUserDeviceTracker(userDeviceTracker: LocalUserDeviceTracker)
    @Query("DELETE FROM device_tracker")
    fun deleteAllUserDeviceTracker()

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUserDeviceTracker(userDeviceTracker: LocalUserDeviceTracker)
    @Query("SELECT * from device_tracker LIMIT 1")
    fun getLocalUserDeviceTracker(): LocalUserDeviceTracker
    @Query("SELECT * from device_tracker")
    fun getLocalUserDeviceTrackerAll(): List<LocalUserDeviceTracker>
}
