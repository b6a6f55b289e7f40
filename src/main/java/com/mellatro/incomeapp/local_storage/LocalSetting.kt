/*
 * Room entity storing one text value per unique Key.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "localSetting")
data class LocalSetting(
    @PrimaryKey val Key: String,
    val Value: String
)
