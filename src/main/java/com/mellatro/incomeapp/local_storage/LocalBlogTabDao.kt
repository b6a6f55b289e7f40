/*
 * Room DAO for BlogTab, implemented by Room. Inserting with REPLACE overwrites a row that has the
 * same id. getBlogTab has no ORDER BY, so it returns whichever row SQLite yields first, or null
 * when the table is empty.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalBlogTabDao {

    // Insert

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBlogTab(blogTab: LocalBlogTab)

    /**
     * With ABORT, a constraint violation throws and undoes this statement's changes.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    fun updateBlogTab(userProfile: LocalBlogTab)

    @Delete
    fun deleteBlogTab(userProfile: LocalBlogTab)

    @Query("SELECT * FROM BlogTab LIMIT 1")
    fun getBlogTab(): LocalBlogTab?
}
