/*
 * Room data-access interface over device_info that inserts, deletes and updates LocalUserDevice
 * rows and reads back one row or just its token column.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalUserDeviceDao {

    /**
     * An id of 0 lets Room generate the key, and the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserDevice(userDevice: LocalUserDevice): Long

    @Delete
    fun deleteUserDevice(userDevice: LocalUserDevice)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUserDevice(userDevice: LocalUserDevice)
    @Query("SELECT * from device_info LIMIT 1")
    fun getUserDevice(): LocalUserDevice
    @Query("SELECT token from device_info LIMIT 1")
    fun getFirebaseToken(): String
}
