/*
 * Carries one tracker's status as mutable internal fields, each defaulting to an empty string or
 * false, so it can be built without arguments.
 */
package com.mellatro.incomeapp.oh.settings.register_new_device.model

data class TrackerStatusData(
    internal var guid: String = "",
    internal var hasActiveTracker: Boolean = false,
    internal var pairedOn: String = "",
    internal var pairingError: String = "",
    internal var sleepLastSyncDate: String = "",
    internal var status: String = "",
    internal var stepLastSyncDate: String = "",
    internal var trackerSource: String = ""
)
