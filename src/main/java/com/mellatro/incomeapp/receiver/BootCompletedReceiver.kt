/*
 * On boot, hands the broadcast to the geofencing helper to fetch locations asynchronously, then
 * schedules recurring location updates through WorkManager.
 */
package com.mellatro.incomeapp.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.mellatro.incomeapp.geofencing.GeofencingUtil

class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        println("======================================================================================= BOOT COMPLETED RECEIVER")
        // goAsync keeps the broadcast alive past onReceive, and the system holds it until this
        // PendingResult is finished.
        val mPendingResult = goAsync()
        val geofencingUtil = GeofencingUtil(context)
        geofencingUtil.callLocationsAPI(mPendingResult)
        geofencingUtil.instantiateLocationUpdateWorkManager()
    }
}
