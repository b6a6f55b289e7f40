/*
 * A tracker flag plus rejected step and sleep date lists; defaults are false and fresh empty
 * lists.
 */
package com.mellatro.incomeapp.oh.model

data class SyncHealthData (
    internal var hasActiveTracker: Boolean = false,
    internal var rejectedStepDates: ArrayList<String> = ArrayList<String>(),
    internal var rejectedSleepDates: ArrayList<String> = ArrayList<String>()
)
