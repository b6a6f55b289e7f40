package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "localCountry")
data class LocalCountry(
    @PrimaryKey val id: Int,
    val code: String?,
    var description: String?,
    var numericCode: String?
)
