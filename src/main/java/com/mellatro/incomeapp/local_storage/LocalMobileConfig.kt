package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "localMobileConfig")
data class LocalMobileConfig(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val name: String?,
    val value: String?,
    val type: String?,
    val updatedOn: String,
    val mode: String
)
