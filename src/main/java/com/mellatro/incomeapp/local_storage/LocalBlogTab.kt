/*
 * Room entity for the BlogTab table: three pairs of tab category and name, keyed by an id the
 * caller must supply because autoGenerate is off.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "BlogTab")
data class LocalBlogTab(
        @PrimaryKey(autoGenerate = false) val id: Int,
        val firstTabCategory: String,
        val firstTabCategoryName: String,
        val secondTabCategory: String,
        val secondTabCategoryName: String,
        val thirdTabCategory: String,
        val thirdTabCategoryName: String
)
