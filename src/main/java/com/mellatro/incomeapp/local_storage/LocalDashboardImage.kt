package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets SQLite assign the next id on insert. image is stored as a BLOB.
 */
@Entity(tableName = "localDashboardImage")
data class LocalDashboardImage(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val imageType: String,
    var image:ByteArray
)
