/*
 * Room DAO giving blocking reads, whole-table delete and per-row writes on localCountry rows.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalCountryDao {

    @Query("SELECT * FROM localCountry")
    fun getAllLocalCountry(): List<LocalCountry>?

    @Query("SELECT * FROM localCountry WHERE numericCode = :numericCode")
    fun getCountryByNumericCode(numericCode: String): LocalCountry?

    @Query("DELETE FROM localCountry")
    fun deleteAllLocalCountry()

    /**
     * Under Room's default abort strategy, inserting an id that is already stored throws a
     * constraint error.
     */
    @Insert
    fun insertLocalCountry(localCountry: LocalCountry)

    /**
     * Update and delete match rows by id; an unmatched id changes nothing.
     */
    @Update
    fun updateLocalCountry(localCountry: LocalCountry)

    @Delete
    fun deleteLocalCountry(localCountry: LocalCountry)

}
