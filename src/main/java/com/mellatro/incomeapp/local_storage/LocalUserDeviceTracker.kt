/*
 * Room entity for the device_tracker table, recording per tracker source when step and sleep data
 * last synced, the last values, sync flags and lock times.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "device_tracker")
data class LocalUserDeviceTracker(
    @PrimaryKey  val Id: Int,
    var trackerSource: String,
    var stepDataLastSyncOn: String?,
    var sleepDataLastSyncOn: String?,
    var LastStepData:Int,
    var LastSleepData:Int,
    var StepDataSyncStatus:Boolean,
    var SleepDataSyncStatus:Boolean,
    var CreatedOn: String?,
    var updatedOn: String?,
    var StepLastSyncLockedOn: String?,
    var SleepLastSyncLockedOn: String?,
)
