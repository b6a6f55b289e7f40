/*
 * Room DAO for image records, found by type or by GUID plus type, with bulk or per-GUID deletion.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalImageDao {

    @Query("SELECT * FROM localImageData")
    fun getLocalImages(): List<LocalImage>?

    @Query("SELECT * FROM localImageData WHERE type = :type")
    fun getLocalImageByType(type: String): LocalImage?

    @Query("SELECT * FROM localImageData WHERE imageGUID = :imageGUID AND type = :type")
    fun getLocalImageByGUIDAndType(imageGUID: String?, type: String): LocalImage?

    @Query("DELETE FROM localImageData")
    fun deleteAllLocalImages()

    /**
     * Repeated GUIDs are stored, and the single-row lookups then return the first match.
     */
    @Insert
    fun insertLocalImage(image: LocalImage)

    @Update
    fun updateLocalImage(image: LocalImage)

    /**
     * A null GUID matches no row; otherwise all rows with that GUID are removed, of any type.
     */
    @Query("DELETE FROM localImageData WHERE imageGUID= :imageGUID")
    fun deleteLocalImageByGUID(imageGUID: String?)
}
