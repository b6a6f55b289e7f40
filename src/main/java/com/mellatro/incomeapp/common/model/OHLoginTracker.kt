/*
 * Mutable record of a tracker's pairing and step and sleep sync state, with every date kept as a
 * plain string.
 */
package com.mellatro.incomeapp.common.model

data class OHLoginTracker(
    var hasActiveTracker: Boolean = false,
    var trackerSource: String = "",
    var stepLastSyncDate: String = "",
    var sleepLastSyncDate: String = "",
    var pairedOn: String = "",
    var guid: String = "",
    var status: String = "",
    var pairingError: String = ""
)
