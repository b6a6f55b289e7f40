package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "localImageData")
data class LocalImage(
    @PrimaryKey(autoGenerate = true) val id: Int,
    var imageGUID: String,
    var imageName: String,
    var type: String,
    var createdOn: String,
    var updatedOn: String
)
