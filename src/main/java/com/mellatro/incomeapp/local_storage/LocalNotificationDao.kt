/*
 * Room DAO listing, counting and finding notifications by campaignId, with bulk delete and per-row
 * writes.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalNotificationDao {

    @Query("SELECT * FROM localNotification")
    fun getNotifications(): List<LocalNotification>?

    @Query("DELETE FROM localNotification")
    fun deleteAllOrangeHealthNotifications()

    /**
     * Returns the SQLite row id assigned to the new row.
     */
    @Insert
    fun insertNotification(notification: LocalNotification): Long

    /**
     * Matches by id; a row whose id is not stored changes nothing.
     */
    @Update
    fun updateNotification(notification: LocalNotification)

    @Delete
    fun deleteNotification(notification: LocalNotification)

    /**
     * Counts rows whose isRead equals the argument; COUNT returns a number even on an empty table.
     */
    @Query("SELECT COUNT(*) FROM localNotification WHERE isRead = :isRead")
    fun getUnreadCount(isRead: Boolean): Int?

    @Query("SELECT * FROM localNotification WHERE campaignId = :campaignId")
    fun getSameCampaignIdNotification(campaignId: Long?): LocalNotification?
}
