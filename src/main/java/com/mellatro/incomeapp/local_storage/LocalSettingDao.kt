/*
 * Room DAO reading, writing and deleting settings by Key.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalSettingDao {
    /**
     * Backticks quote Key, which SQLite treats as a keyword.
     */
    @Query("SELECT * FROM localSetting WHERE `Key` = :key")
    fun getLocalSettingByKey(key: String): LocalSetting?

    @Query("DELETE FROM localSetting")
    fun deleteAllLocalSetting()

    /**
     * Inserting an existing Key throws under Room's default abort strategy.
     */
    @Insert
    fun insertSetting(setting: LocalSetting)

    @Update
    fun updateSetting(setting: LocalSetting)

    @Delete
    fun deleteSetting(setting: LocalSetting)

    @Query("DELETE FROM localSetting WHERE `Key` = :key")
    fun deleteSettingByName(key: String)
}
