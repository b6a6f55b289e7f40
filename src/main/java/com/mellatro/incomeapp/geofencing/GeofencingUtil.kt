/*
 * Schedules a periodic background job and keeps the device's registered geofences in step with a
 * location list fetched from a server. callLocationsAPI sends the stored checksum; when the reply
 * has items and a different checksum, it replaces the local table and saves the new checksum,
 * otherwise it reloads the saved rows. Either way the rows go to addLocationsToGeofence, which, if
 * location permissions are held, turns each "region" row's coordinates into circular geofences in
 * geofenceList. initGeofencingClient then removes the previous registration and adds a request for
 * that list. The optional BroadcastReceiver pending result is finished once the API call answers.
 */
package com.mellatro.incomeapp.geofencing

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getBoolean
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.local_storage.LocalTravelGeofencingLocations
import com.mellatro.incomeapp.network.incomeapp.GeofencingLocationsResponseData
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequestGeofencing
import com.mellatro.incomeapp.preferences.PreferencesManager
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Each instance keeps its own geofenceList and cached PendingIntent, and the list only grows, so
 * geofences built by earlier calls on the same instance are registered again by later ones.
 */
class GeofencingUtil(private var context: Context) {

    private var geofencingClient: GeofencingClient? = null
    private var geofencePendingIntent: PendingIntent? = null
    /**
     * Both values work out to 5 * 60 * 1000 = 300,000 ms, five minutes.
     */
    internal val GEOFENCE_LOITER_DELAY_IN_MILLISECONDS = 5 * 60 * 1000
    internal val GEOFENCE_NITIFICATION_RESPONSIVENESS_IN_MILLISECONDS = 5 * 60 * 1000
    private var geofenceList = mutableListOf<Geofence>()

    /**
     * Runs only when the enable_geofencing resource is true.
     */
    internal fun instantiateLocationUpdateWorkManager() {
        val enableGeofencing = R.bool.enable_geofencing.getBoolean(context)
        if (enableGeofencing == true) {
            val locationUpdateRequest = PeriodicWorkRequest.Builder(GeofencingLocationUpdateWorker::class.java,
                15, TimeUnit.MINUTES).addTag("locationUpdateForGeofencing").build()

            val workManager = WorkManager.getInstance(context)
            // Cancelling by tag before enqueuing leaves a single periodic request however often
            // this is called; 15 minutes is the shortest interval WorkManager accepts for periodic
            // work.
            workManager.cancelAllWorkByTag("locationUpdateForGeofencing")
            workManager.enqueue(locationUpdateRequest)
        }
    }

    /**
     * Both the success and error callbacks finish pendingResult, so a receiver that went
     * asynchronous is always released; pass null when not called from a receiver.
     */
    internal fun callLocationsAPI(pendingResult: BroadcastReceiver.PendingResult?) {
        val preferenceManager = PreferencesManager(context)
        val geofencingChecksum = preferenceManager.geofencingChecksum

        IAAPIRequestGeofencing().geofencingLocations(
            {
                locationItemData: GeofencingLocationsResponseData? ->
                if (locationItemData?.data != null) {
                    val locations = locationItemData.data?.items
                    // For example, if the stored checksum is "A" and the reply also says "A", the
                    // else branch reuses the saved rows instead of the downloaded ones.
                    if (locations != null && locationItemData.data?.checksum != geofencingChecksum){
                        val database = IncomeInsuranceDatabase.getAppDatabase(context)
                        val dao = database?.localTravelGeofencingLocationsDAO()
                        if (dao != null) {
                            // Clearing first makes the table hold only the new set after the
                            // inserts below.
                            dao.deleteAllLocalTravelGeofencingLocations()
                        }

                        val geofencingLocationsList = ArrayList<LocalTravelGeofencingLocations>()
                        locationItemData.data?.items?.forEach {
                            val localTravelGeofencingLocationsTable = LocalTravelGeofencingLocations()
                            localTravelGeofencingLocationsTable.name = it.name
                            localTravelGeofencingLocationsTable.radius = it.radius
                            localTravelGeofencingLocationsTable.guid = it.GUID
                            // Coordinates are kept as a JSON string and parsed back by
                            // toGeofencingCoordinatesList when geofences are built.
                            localTravelGeofencingLocationsTable.coordinates = it.coordinates.toJSONString()
                            // Every saved row gets 5000 ms, which later becomes the loitering
                            // delay: a dwell is reported after five seconds inside.
                            localTravelGeofencingLocationsTable.loiterDelay = 5000
                            localTravelGeofencingLocationsTable.type = it.type

                            geofencingLocationsList.add(localTravelGeofencingLocationsTable)

                            if (dao != null) {
                                dao.insertLocalTravelGeofencingLocations(localTravelGeofencingLocationsTable)
                            }
                        }

                        addLocationsToGeofence(geofencingLocationsList)
                        // The checksum is stored only after rows are saved and geofences
                        // requested, so an earlier failure leaves the old checksum and the next
                        // call downloads the full set again.
                        preferenceManager.geofencingChecksum = locationItemData.data?.checksum

                    } else {
                        val database = IncomeInsuranceDatabase.getAppDatabase(context)
                        val dao = database?.localTravelGeofencingLocationsDAO()

                        // Reads the rows saved by an earlier successful download.
                        val geofencingLocationsList =
                            dao?.getLocalTravelGeofencingLocations() as ArrayList<LocalTravelGeofencingLocations>

                        addLocationsToGeofence(geofencingLocationsList)
                    }
                }
                pendingResult?.finish()
            },
            { error: String? ->
                pendingResult?.finish()
            },
            context,
            geofencingChecksum
        )
    }

    private fun addLocationsToGeofence(locations: ArrayList<LocalTravelGeofencingLocations>) {
        // Without permissions no geofences are built, yet initGeofencingClient still runs and
        // registers whatever the list already holds.
        if (hasRequiredLocationPermissions()) {
            locations
                .forEach {
                    // Only rows whose type is "region", compared ignoring case, produce geofences;
                    // others are skipped.
                    if (it.type != null && it.type.equals("region", true)) {
                        val coordinates = it.coordinates.toGeofencingCoordinatesList()
                        if (!coordinates.isNullOrEmpty()) {
                            // Coordinates form a list of lists; every single point becomes its own
                            // circle with the row's radius, and all circles of one row share its
                            // guid as request id.
                            coordinates.forEach { coordinateList ->
                                if (!coordinateList.isNullOrEmpty()) {
                                    coordinateList.forEach { coordinate ->
                                        val geofence = Geofence.Builder()
                                            .setRequestId(it.guid)
                                            .setCircularRegion(
                                                coordinate.lat!!,
                                                coordinate.lng!!,
                                                it.radius.toFloat()
                                            )
                                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                                            .setTransitionTypes(
                                                Geofence.GEOFENCE_TRANSITION_ENTER
                                                        or Geofence.GEOFENCE_TRANSITION_EXIT
                                                        or Geofence.GEOFENCE_TRANSITION_DWELL
                                            )
                                            .setLoiteringDelay(it.loiterDelay)
                                            .build()

                                        // Entries stay in the list across calls on this instance.
                                        this.geofenceList.add(geofence)
                                    }
                                }
                            }
                        }
                    }
                }
        }

        //add locations to geofence
        initGeofencingClient()
    }

    @SuppressLint("MissingPermission")
    private fun initGeofencingClient() {
        // An empty list skips registration, leaving any earlier geofences untouched.
        if (!geofenceList.isNullOrEmpty()) {
            geofencingClient = LocationServices.getGeofencingClient(context)

            // Removing by the same cached PendingIntent before adding replaces the previous set;
            // neither call is awaited.
            geofencingClient!!.removeGeofences(getGeofencePendingIntent())
            geofencingClient!!.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())

                .addOnSuccessListener {
                    // Geofences added
                }

                .addOnFailureListener { e ->
                    e.printStackTrace()
                    // Failed to add geofences
                }
        }
    }

    /**
     * With all three initial triggers, a device already inside a circle at registration gets enter
     * and dwell events, and one outside gets an exit event.
     */
    private fun getGeofencingRequest(): GeofencingRequest {
        return GeofencingRequest.Builder().apply {
            setInitialTrigger(
                GeofencingRequest.INITIAL_TRIGGER_ENTER
                        or GeofencingRequest.INITIAL_TRIGGER_EXIT
                        or GeofencingRequest.INITIAL_TRIGGER_DWELL
            )
            addGeofences(geofenceList)
        }.build()
    }

    /**
     * Cached per instance, with request code 0 and FLAG_UPDATE_CURRENT, so removal and addition
     * both target the same broadcast to GeofencingReceiver.
     */
    private fun getGeofencePendingIntent(): PendingIntent {
        val intent = Intent(context, GeofencingReceiver::class.java)

        if (geofencePendingIntent != null)
            return geofencePendingIntent!!

        geofencePendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        return geofencePendingIntent!!
    }

    /**
     * From Android 10 (Q) background location is a separate permission, so both fine and
     * background are required; earlier versions need only fine location.
     */
    private fun hasRequiredLocationPermissions(): Boolean {

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val fineLocationPermissionState = ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

            val backgroundLocationPermissionState = ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )

            val foregroundAndBackgroundLocationPermissionState =
                fineLocationPermissionState == PackageManager.PERMISSION_GRANTED
                        && backgroundLocationPermissionState == PackageManager.PERMISSION_GRANTED

            foregroundAndBackgroundLocationPermissionState
        } else {
            val fineLocationPermissionState = ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

            fineLocationPermissionState == PackageManager.PERMISSION_GRANTED
        }
    }

}
