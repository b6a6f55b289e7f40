/*
 * Room entity for the user_profile_info table, holding registration state, gender and age category
 * as numbers, interests text and a nullable userProfileId.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_profile_info")
data class LocalUserProfile(
    @PrimaryKey  val id: Int,
    val isRegistered:Boolean,
    val gender: Long,
    val ageCategory: Long,
    val customerTypeId: Long,
    val interests: String,
    val userProfileId: Long?,
    val updatedOn: String
)
