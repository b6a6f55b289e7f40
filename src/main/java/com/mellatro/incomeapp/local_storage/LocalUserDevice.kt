/*
 * Room entity for the device_info table, one row per device with its platform, registration and
 * device ids, timestamps, virtual flag and token.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "device_info")
data class LocalUserDevice(
    @PrimaryKey(autoGenerate = true) var id: Int =0,
    var userProfileId:Long,
    val devicePlatformId: Int,
    var registrationId:String,
    var deviceId: String,
    var createdOn: String,
    var updatedOn: String,
    val isVirtual:Boolean,
    var token:String
)
