/*
 * Checks whether device location is turned on and fetches the user's position through the fused
 * location provider. getUserLocation first asks for the last known location. If there is none, it
 * starts high-accuracy updates and reports failure at once. The first later update then stops the
 * updates and reports success, so a caller can receive locationFail and then locationSuccess. The
 * client and callback fields are reassigned on every call and shared with the listeners.
 */
package com.mellatro.incomeapp.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

class LocationServiceUtil {
    private var locationRequest = LocationRequest.create()
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback

    internal fun isLocationProviderEnabled(context: Context): Boolean {
        val locationManager: LocationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false
        // An exception from either provider check is treated as that provider being off. Location
        // counts as enabled if GPS or the network provider is on.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (ex: Exception) {
            //do nothing...
        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (ex: Exception) {
            //do nothing...
        }

        return gpsEnabled || networkEnabled
    }


    @SuppressLint("MissingPermission")
    internal fun getUserLocation(
        context: Context,
        locationSuccess: (location: Location) -> Unit,
        locationFail: () -> Unit
    ) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 1000

        // The callback must be assigned before the lastLocation listeners run, because the
        // null-location branch registers it.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Updates are removed before success is reported. Each non-null location in one
                // batch still calls locationSuccess.
                for (location in locationResult.locations) {
                    location?.also {
                        fusedLocationClient.removeLocationUpdates(this)
                        locationSuccess(location)
                    }
                }
            }
        }


        fusedLocationClient.lastLocation
            .addOnSuccessListener(object : OnSuccessListener<Location> {
                override fun onSuccess(location: Location?) {
                    location?.also {
                        locationSuccess(location)
                    }
                        ?:
                        // no last location known: request updates and report the failure
                        fusedLocationClient.run {
                            // Updates arrive on the main looper about every 1000 ms until the
                            // callback above removes them. locationFail is called right after this
                            // request, before any update arrives.
                            requestLocationUpdates(
                                locationRequest,
                                locationCallback,
                                Looper.getMainLooper()
                            )
                            locationFail()
                        }
                }
            })
            .addOnCanceledListener(object : OnCanceledListener {
                // A cancelled task and a failed task both map to the same locationFail callback as
                // a missing location.
                override fun onCanceled() {
                    locationFail()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    locationFail()
                }
            })
    }

}
