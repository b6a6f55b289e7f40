package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * isRead is stored as an integer: 1 for true, 0 for false.
 */
@Entity(tableName = "localNotification")
data class LocalNotification(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val campaignTypeId: String?,
    val title: String?,
    val description: String?,
    val URL: String?,
    val createdOn: String?,
    var isRead: Boolean,
    val campaignId: Long?,
    val appId: String?,
    val targetId: String?,
    val subTypeId: String?
)
