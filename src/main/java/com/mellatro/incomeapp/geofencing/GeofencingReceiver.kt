/*
 * Reports geofence transitions to a remote trigger API when the enable_geofencing boolean resource
 * is on. Each broadcast first asks LocationServiceUtil for the user's location, and the rest of
 * the work runs only inside the success callback. It then reads the transition type and the
 * triggering geofences. A set of polygon GUIDs kept in PreferencesManager between broadcasts
 * decides which transitions are reported. For each reported one, the code looks up a location name
 * in the local database and sends the event, GUID and coordinates. The shared currentLocation
 * field must be set before callTriggerAPI reads it.
 */
package com.mellatro.incomeapp.geofencing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getBoolean
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.local_storage.LocalTravelGeofencingLocationsDao
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequestGeofencing
import com.mellatro.incomeapp.network.orangetravel.GeofencingTriggerRequestData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.LocationServiceUtil

/**
 * Receives Geofence transitions and reports them to the geofencing trigger API.
 */
class GeofencingReceiver : BroadcastReceiver() {

    /**
     * Written by the location callbacks and read by callTriggerAPI; it holds coordinates only
     * because reporting happens inside the success callback.
     */
    private var currentLocation: Location? = null
    private val locationServiceUtil: LocationServiceUtil = LocationServiceUtil()

    override fun onReceive(context: Context, intent: Intent?) {
        // When the resource flag is false the broadcast is ignored entirely, and no location
        // request is made.
        if (getBoolean(R.bool.enable_geofencing,context)) {
            // The failure callback only clears currentLocation, so no transition is reported for a
            // broadcast whose location lookup fails.
            locationServiceUtil.getUserLocation(
                context,
                { location: Location ->
                    currentLocation = location
                    val geofencingEvent = GeofencingEvent.fromIntent(intent)
                    if (geofencingEvent.hasError()) {
                        val errorMessage = GeofenceStatusCodes
                            .getStatusCodeString(geofencingEvent.errorCode)
                    }
                    try {
                        // The set is rebuilt from preferences on each broadcast, which lets
                        // enter/exit pairing span separate broadcasts.
                        val preferencesManager: PreferencesManager =
                            PreferencesManager(context)
                        // GUIDs of polygons that were entered earlier and not exited since
                        val previouslyTriggeredPolygonSet: HashSet<String> =
                            HashSet<String>()
                        // Nothing is stored before the first transition.
                        previouslyTriggeredPolygonSet.addAll(
                            preferencesManager.geofencingPolygonsSet.orEmpty()
                        )
                        // Any transition other than the three below leaves the text empty, so
                        // neither when block matches and nothing is sent.
                        var geofenceTransition: Int? = null
                        var geofenceTransitionText: String = ""
                        geofenceTransition = geofencingEvent.geofenceTransition
                        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                            geofenceTransitionText = "enter"
                        }
                        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                            geofenceTransitionText = "dwell"
                        }
                        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                            geofenceTransitionText = "exit"
                        }
                        val triggeringGeofence = geofencingEvent.triggeringGeofences
                        // One event can carry several geofences, and all of them share the same
                        // set. For example, with a stored set {A}, an ENTER for A is skipped, an
                        // ENTER for B adds B and is sent, and a DWELL for C is skipped because C
                        // was never entered.
                        for (geofence in triggeringGeofence) {
                            val polygonGUID = geofence.requestId
                            var isCurrentPolygonPrevTriggered = false
                            if (previouslyTriggeredPolygonSet.isNotEmpty()) {
                                if (previouslyTriggeredPolygonSet.contains(polygonGUID)) {
                                    isCurrentPolygonPrevTriggered = true
                                }
                            }
                            // GUID not previously triggered:
                            //   ENTER --> add to the set and trigger the API
                            // GUID previously triggered:
                            //   DWELL --> trigger the API
                            //   EXIT  --> remove from the set and trigger the API
                            if (!isCurrentPolygonPrevTriggered) {
                                when (geofenceTransitionText) {
                                    "enter" -> {
                                        previouslyTriggeredPolygonSet.add(polygonGUID!!)
                                        processLocallyAndTriggerAPI(
                                            context,
                                            geofence,
                                            geofenceTransitionText
                                        )
                                    }
                                }
                            } else {
                                when (geofenceTransitionText) {
                                    "dwell" -> {
                                        processLocallyAndTriggerAPI(
                                            context,
                                            geofence,
                                            geofenceTransitionText
                                        )
                                    }
                                    "exit" -> {
                                        previouslyTriggeredPolygonSet.remove(polygonGUID!!)
                                        processLocallyAndTriggerAPI(
                                            context,
                                            geofence,
                                            geofenceTransitionText
                                        )
                                    }
                                }
                            }
                        }
                        // The set is saved only after the whole loop finishes. If an exception is
                        // thrown midway, the stored set stays as it was, even though some API
                        // calls may already have gone out.
                        preferencesManager.geofencingPolygonsSet =
                            previouslyTriggeredPolygonSet
                    } catch (e: Exception) {
                        // Failures are printed and otherwise dropped, so the broadcast finishes
                        // without retrying.
                        e.printStackTrace()
                    }
                },
                {
                    currentLocation = null
                }
            )
        }
    }

    private fun processLocallyAndTriggerAPI(
        context: Context,
        geofence: Geofence,
        geofenceTransitionText: String
    ) {
        // Stays empty if the database lookup throws. When the DAO or the row is null, the chained
        // toString() turns the null name into the text "null".
        var locationName: String = ""
        try {
            val db = IncomeInsuranceDatabase.getAppDatabase(context)
            val localTravelGeofenceEventsDAO: LocalTravelGeofencingLocationsDao? =
                db?.localTravelGeofencingLocationsDAO()
            locationName =
                localTravelGeofenceEventsDAO
                    ?.getLocalTravelGeofencingLocationByGUID(geofence.requestId)
                    ?.name
                    .toString()
        } catch (e: Exception) {
            /* no-op */
        }
        // The API is called whether or not the name lookup succeeded.
        callTriggerAPI(
            context,
            geofenceTransitionText,
            geofence.requestId,
            locationName
        )
    }

    private fun callTriggerAPI(
        context: Context,
        geofenceTransitionText: String,
        polygonGUID: String,
        name: String
    ) {
        // These coordinates come from the location delivered to the callback that led to this
        // call.
        val latitude = currentLocation?.latitude
        val longtitude = currentLocation?.longitude
        val demoRequest = GeofencingTriggerRequestData()
        // The fields of the request object are filled through their value properties; latitude and
        // longitude may be null.
        demoRequest.apply {
            EVENT.value = geofenceTransitionText
            GUID.value = polygonGUID
            LATITUDE.value = latitude
            LONGITUDE.value = longtitude
        }
        // Both result callbacks are empty, so the outcome of the request does not change the
        // stored set or anything else here.
        IAAPIRequestGeofencing()
            .geofencingTrigger(
                {},
                {},
                context,
                demoRequest,
                name
            )
    }
}
