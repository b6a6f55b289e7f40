/*
 * Room queries over the profile table: lookups by NRIC, UUID or BBM declaration state, a full
 * listing, and inserts, updates and deletes of profile rows.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalTravelProfileDao {

    /**
     * Rows whose declaration flags are NULL fail the =0 tests, so only profiles with both flags
     * explicitly false can be returned.
     */
    @Query("SELECT * FROM profile WHERE is_bbm=:isBBM and bbm_declaration_is_accepted=0 and bbm_declaration_sms_call_is_checked=0 LIMIT 1")
    fun getLocalBBMProfile(isBBM: Boolean = true): LocalTravelProfile?

    @Query("SELECT count(*) FROM profile WHERE is_purchaser=:isPurchaser LIMIT 1")
    fun getPurchaserProfileCount(isPurchaser: Boolean = true): Int

    @Query("SELECT * FROM profile")
    fun getLocalProfiles(): List<LocalTravelProfile>

    @Query("SELECT * FROM profile WHERE nric=:nric LIMIT 1")
    fun getLocalProfileByNRIC(nric: String?): LocalTravelProfile?

    @Query("SELECT * FROM profile WHERE uuid=:uuid LIMIT 1")
    fun getLocalProfileByUUID(uuid: String?): LocalTravelProfile?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProfile(localTravelProfile: LocalTravelProfile)

    @Update
    fun updateProfile(localTravelProfile: LocalTravelProfile)

    /**
     * A null guid compares as NULL in SQL, so no row is deleted.
     */
    @Query("DELETE FROM profile WHERE uuid = :guid")
    fun deleteProfileByGUID(guid: String?)
}
