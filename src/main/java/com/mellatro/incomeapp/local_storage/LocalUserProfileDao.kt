/*
 * Room data-access interface over user_profile_info for inserting, updating, deleting and reading
 * a single LocalUserProfile.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalUserProfileDao {

    /**
     * The id is set by the caller, so inserting a profile under an existing id replaces that row
     * rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserProfile(userProfile: LocalUserProfile)

    @Delete
    fun deleteUserProfile(userProfile: LocalUserProfile)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUserProfile(userProfile: LocalUserProfile)
    @Query("SELECT * from user_profile_info LIMIT 1")
    fun getUserProfile(): LocalUserProfile
}
