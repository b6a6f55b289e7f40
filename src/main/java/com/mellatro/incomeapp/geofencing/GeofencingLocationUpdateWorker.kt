/*
 * Checks the current position against stored geofence polygons and reports enter, dwell or exit
 * events, running as a WorkManager Worker. doWork checks permissions and the provider, opens the
 * database and requests a location. Its success callback runs
 * checkGeofencingAndSendToTriggerAPIIfFound, which tests each polygon, asks getGeofencingEventName
 * for the event and passes it to callTriggerAPI. A GUID set kept in preferences is the only state
 * carried between runs.
 */
package com.mellatro.incomeapp.geofencing

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.app.ActivityCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.local_storage.LocalTravelGeofencingLocationsDao
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequestGeofencing
import com.mellatro.incomeapp.network.orangetravel.GeofencingTriggerRequestData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.LocationServiceUtil

class GeofencingLocationUpdateWorker(ctx: Context, params: WorkerParameters): Worker(ctx, params) {

    /**
     * Both are assigned in doWork before the location request, because the callback reads
     * locationsDao; while it is null, no polygon is checked.
     */
    private var database : IncomeInsuranceDatabase? = null
    private var locationsDao : LocalTravelGeofencingLocationsDao? = null

    override fun doWork(): Result {

        try {
            // Fine and coarse permissions must both be granted; if either is missing, the job
            // still reports success without checking anything.
            if (ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(applicationContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                database = IncomeInsuranceDatabase.getAppDatabase(applicationContext)
                locationsDao = database?.localTravelGeofencingLocationsDAO()

                val locationServiceUtil = LocationServiceUtil()
                if (locationServiceUtil.isLocationProviderEnabled(applicationContext)) {
                    // doWork returns success right after this request, so the result does not
                    // reflect whether a location was found; a failed lookup is ignored.
                    locationServiceUtil.getUserLocation(applicationContext,

                        locationSuccess = { location ->
                        checkGeofencingAndSendToTriggerAPIIfFound(location)
                    },
                        locationFail = { }
                    )
                }
            }
            return Result.success()

        } catch (e : Exception) {
            e.printStackTrace()
        }

        return Result.failure()
    }

    private companion object {
        private const val LOCATION_INTERVAL = 1000 * 60 * 5
        private const val LOCATION_DISTANCE = 500.0f
        private const val TAG = "LocationUpdateService"
    }

    /**
     * Loads every stored polygon and, for each one with a GUID, sends whatever event
     * getGeofencingEventName derives; failures are swallowed, both overall and per polygon.
     */
    private fun checkGeofencingAndSendToTriggerAPIIfFound(currentLocation: Location) {
        try {
            val geofencingData = locationsDao?.getLocalTravelGeofencingLocationsPolygons()
            if(geofencingData != null) {

                geofencingData.forEach {
                    try {
                    val locations = ArrayList<LatLng>()
                    // Coordinates are stored as a JSON string; all inner lists are joined into one
                    // outline, and points with a null lat or lng are dropped.
                    it.coordinates.toGeofencingCoordinatesList()
                        .forEach { lst->
                            lst.forEach { loc->
                                if (loc.lat != null && loc.lng != null)
                                    locations.add(LatLng(loc.lat!!, loc.lng!!))
                            }

                        }

                    // With geodesic false, PolyUtil treats edges as rhumb lines; an empty point
                    // list counts as outside.
                    val insidePolygon = PolyUtil.containsLocation(
                        currentLocation.latitude,
                        currentLocation.longitude,
                        locations, false)

                    // Report the enter/dwell/exit event with the current location for this polygon
                    it.guid?.let {guid->
                        val event = getGeofencingEventName(guid, insidePolygon)
                        // A blank event means the location is outside a polygon that is not in the
                        // saved set, so nothing is sent.
                        if(event.isNotBlank())
                            callTriggerAPI(
                                applicationContext, event, it.guid, currentLocation.latitude, currentLocation.longitude, it.name
                            )
                    }
                    } catch (e : java.lang.Exception) {}
                }

            }


        } catch (e : java.lang.Exception) {}
    }

    /**
     * Derives the event from whether the GUID is already in the saved set, then updates that set.
     * Example: with {A} saved, A inside gives dwell; B inside gives enter and {A,B}; A outside
     * gives exit and {B}; C outside gives an empty string.
     */
    private fun getGeofencingEventName(guid: String, insidePolygon: Boolean): String {
        val preferencesManager = PreferencesManager(applicationContext)
        var event = ""

        val arrPolygons = HashSet<String>()
        try {

            if(!preferencesManager.geofencingPolygonsSet.isNullOrEmpty()) {
                preferencesManager.geofencingPolygonsSet?.let { arrPolygons.addAll(it) }
            }

            if(insidePolygon) {

                if(arrPolygons.contains(guid)) {
                    event = "dwell"
                } else {
                    event = "enter"
                    arrPolygons.add(guid)
                }

            } else if (arrPolygons.contains(guid)) {
                event = "exit"
                arrPolygons.remove(guid)
            }

            // Written back on every call, even when unchanged; an exception before this line
            // leaves the saved set as it was.
            preferencesManager.geofencingPolygonsSet = arrPolygons

        } catch (e: Exception) {
        }

        // "dwell", "enter", "exit"
        return event
    }


    /**
     * Fills a GeofencingTriggerRequestData with event, GUID and coordinates and sends it with the
     * polygon name; both callbacks are empty, so the outcome is not acted on.
     */
    private fun callTriggerAPI(context: Context, event: String, guid: String?, currentLocationLatitude: Double, currentLocationLongitude: Double, geoName: String?) {

        try {
            // "dwell", "enter", "exit"
            val eventParam : String? = event
            val guidParam : String? = guid
            val longitudeParam : Double? = currentLocationLongitude
            val latitudeParam : Double? = currentLocationLatitude

            val data = GeofencingTriggerRequestData()
            data.EVENT.value = eventParam
            data.GUID.value = guidParam
            data.LATITUDE.value = latitudeParam
            data.LONGITUDE.value = longitudeParam


            IAAPIRequestGeofencing().geofencingTrigger(
                {

                              },
                {  },
                context,

                data,
                geoName
            )





        } catch (e : Exception) {}
    }



}
