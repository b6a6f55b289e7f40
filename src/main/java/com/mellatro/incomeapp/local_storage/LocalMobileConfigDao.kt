/*
 * Room DAO reading config entries by name and the newest updatedOn stamp, with bulk delete, insert
 * and update.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalMobileConfigDao {

    /**
     * MAX compares updatedOn as text; an empty table yields null.
     */
    @Query("SELECT max(updatedOn) as updatedOn FROM localMobileConfig")
    fun getMobileConfigsLastUpdate(): String?

    @Query("SELECT * FROM localMobileConfig WHERE name = :name")
    fun getMobileConfigsByName(name: String): LocalMobileConfig?

    @Query("DELETE FROM localMobileConfig")
    fun deleteAllMobileConfigs()

    /**
     * An id of 0 lets Room assign the key.
     */
    @Insert
    fun insertMobileConfig(localMobileConfig: LocalMobileConfig)

    @Update
    fun updateMobileConfig(localMobileConfig: LocalMobileConfig)
}
