/*
 * Room DAO for Branch rows, implemented by Room. insertBranch uses IGNORE, so when the id already
 * exists the stored row stays and the new one is silently dropped.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalBranchDao {

    // Insert
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertBranch(branch: LocalBranch)

    @Update(onConflict = OnConflictStrategy.ABORT)
    fun updateBranch(branch: LocalBranch)

    @Delete
    fun deleteBranch(branch: LocalBranch)

    /**
     * NOCASE ignores ASCII case only, and SQLite sorts rows whose name is null before all others.
     */
    @Query("SELECT * FROM Branch ORDER BY name COLLATE NOCASE")
    fun getBranches(): List<LocalBranch>

    @Query("DELETE FROM Branch")
    fun deleteAllBranches()
}
