// Stand-in for Play services' FusedLocationProviderClient, reading the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The last location is the newest last-known location of any provider; updates come from every enabled provider. */
public class FusedLocationProviderClient {

    /**
     * Requests live in this static map for the whole process, keyed by callback, and are not tied
     * to the client that made them.
     */
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The task comes back already complete. Its location is the newest last known fix from the
     * platform providers, unlike Play services, which gives a fused estimate from a task that may
     * finish later.
     */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(lastKnownLocation(locationManager));
    }

    static Location lastKnownLocation(LocationManager locationManager) {
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    }

    /**
     * In this stub the request's priority is ignored, and only providers enabled at this call are
     * registered, each at the request's interval. Play services uses the priority to choose
     * accuracy and power use.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        listeners.put(callback, listener);
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener,
                    looper != null ? looper : Looper.getMainLooper());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
