/*
 * Room DAO for stored dashboard images: all rows, one row per imageType (the first match if
 * several share it), whole-table delete and per-row writes.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalDashboardImageDao {

    @Query("SELECT * FROM localDashboardImage")
    fun getDashboardImages(): List<LocalDashboardImage>?

    @Query("SELECT * FROM localDashboardImage WHERE imageType = :imageType")
    fun getDashboardImageByImageType(imageType: String): LocalDashboardImage?

    @Query("DELETE FROM localDashboardImage")
    fun deleteAllDashboardImages()

    /**
     * An id of 0 lets Room assign the key.
     */
    @Insert
    fun insertDashboardImage(dashboardImage: LocalDashboardImage)

    /**
     * Matched by id; no match means no change.
     */
    @Update
    fun updateDashboardImage(dashboardImage: LocalDashboardImage)

    @Delete
    fun deleteDashboardImage(dashboardImage: LocalDashboardImage)
}
