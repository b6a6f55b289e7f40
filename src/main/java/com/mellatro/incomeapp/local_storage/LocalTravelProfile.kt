/*
 * Room entity that maps one traveller profile to a row of the profile table, keeping the BBM
 * declaration state next to the identity fields.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The caller supplies id, since it is not generated, and every other column may hold NULL; Room
 * stores the Boolean flags as 0 or 1.
 */
@Entity(tableName = "profile")
data class LocalTravelProfile (
    @PrimaryKey val id: Int,
    @ColumnInfo(name="uuid") val UUID: String?,
    @ColumnInfo(name="nric") var NRIC: String?,
    @ColumnInfo(name="is_purchaser") var isPurchaser: Boolean?,
    @ColumnInfo(name="name") var name: String?,
    @ColumnInfo(name="is_bbm") var isBBM: Boolean?,
    @ColumnInfo(name="bbm_declaration_is_accepted") var bbmDeclarationIsAccepted: Boolean?,
    @ColumnInfo(name="bbm_declaration_accepted_on") var bbmDeclarationAcceptedOn: String?,
    @ColumnInfo(name="bbm_declaration_sms_call_is_checked") var bbmDeclarationSMSCallIsChecked: Boolean?,
    @ColumnInfo(name="bbm_declaration_version") var bbmDeclarationVersion: String?
)
