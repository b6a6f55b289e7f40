/*
 * Room entity for the Branch table, with a caller-chosen id. createdOn defaults to the time the
 * object is constructed, formatted by DateUtil, and not to the time the row is inserted.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mellatro.incomeapp.util.DateUtil
import java.util.Date

@Entity(tableName = "Branch")
data class LocalBranch(
        @PrimaryKey(autoGenerate = false) val id: Int,
        val name: String?,
        val address: String?,
        val postalCode: String?,
        val latitude: Double,
        val longitude: Double,
        val appointmentUrl: String?,
        val operatingHours: String?,
        val peakHours: String?,
        val note: String?,
        val status: String,
        val createdOn: String = DateUtil.reformatDateToStringForLocalStorage(Date())
)
