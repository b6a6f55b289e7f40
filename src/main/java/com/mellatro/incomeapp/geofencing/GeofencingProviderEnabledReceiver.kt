/*
 * Reacts to any broadcast it is registered for. When the preference flag allows a check and a
 * location provider is on, it has GeofencingUtil fetch locations and schedule the update worker.
 * It then clears the flag and sets it back after ten seconds, so further broadcasts in that window
 * do nothing.
 */
package com.mellatro.incomeapp.geofencing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.LocationServiceUtil

class GeofencingProviderEnabledReceiver : BroadcastReceiver()  {

    private val locationServiceUtil = LocationServiceUtil()


    override fun onReceive(context: Context, intent: Intent?) {
        try {
            System.out.println("================================================================================== PROVIDER")
            val preferencesManager = PreferencesManager(context)
            System.out.println("================================================================================== PROVIDER canCheckLocationEnabled " + preferencesManager.canCheckLocationEnabled)
            // Comparing with true makes a null flag count as not allowed.
            if(preferencesManager.canCheckLocationEnabled == true) {
                if(locationServiceUtil.isLocationProviderEnabled(context)) {
                    val geofencingUtil = GeofencingUtil(context)

                    geofencingUtil.callLocationsAPI(null)
                    geofencingUtil.instantiateLocationUpdateWorkManager()
                } else {
                    System.out.println("================================================================================== PROVIDER DISABLED")
                }

                // Cleared whether or not the provider was on, so a disabled result also starts the
                // ten-second pause.
                preferencesManager.canCheckLocationEnabled = false
                System.out.println("================================================================================== PROVIDER CAN CHECK LOCATION ENABLED to false")
                //Make it true after 10 secs
                Handler().postDelayed({
                    preferencesManager?.canCheckLocationEnabled = true
                    System.out.println("================================================================================== PROVIDER CAN CHECK LOCATION ENABLED to true")
                }, 1000 * 10)
            }


        } catch (e : Exception) {
            e.printStackTrace()
        }

    }
}
