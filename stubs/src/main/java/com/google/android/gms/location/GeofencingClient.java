// Stand-in for Play services' GeofencingClient: watches the platform LocationManager and sends transitions through the PendingIntent.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each PendingIntent has its set of geofences. On every location of an enabled provider a fence
 * that is entered or left fires ENTER or EXIT; one stayed in for its loitering delay fires DWELL.
 */
public class GeofencingClient {

    private static final Map<String, Geofence> known = new HashMap<>();
    /**
     * Fences are held only in these static maps of the app's own process, so they end with it.
     * Play services keeps registered geofences in its own process and delivers their transitions
     * through the PendingIntent while the app is not running.
     */
    private static final Map<PendingIntent, Monitor> monitors = new HashMap<>();

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    static Geofence registered(String requestId) {
        return known.get(requestId);
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        try {
            Monitor monitor = monitors.get(pendingIntent);
            if (monitor == null) {
                monitor = new Monitor(context, pendingIntent);
                monitor.start();
                monitors.put(pendingIntent, monitor);
            }
            monitor.add(request);
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        Monitor monitor = monitors.remove(pendingIntent);
        if (monitor != null) monitor.stop();
        return Tasks.forResult(null);
    }

    private static final class Fence {
        final Geofence geofence;
        boolean inside;
        Runnable dwell;

        Fence(Geofence geofence) {
            this.geofence = geofence;
        }
    }

    private static final class Monitor implements LocationListener {
        private final Context context;
        private final PendingIntent pendingIntent;
        private final LocationManager locationManager;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Map<String, Fence> fences = new LinkedHashMap<>();

        Monitor(Context context, PendingIntent pendingIntent) {
            this.context = context;
            this.pendingIntent = pendingIntent;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        void start() {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
            }
        }

        void stop() {
            locationManager.removeUpdates(this);
            for (Fence fence : fences.values()) cancelDwell(fence);
            fences.clear();
        }

        void add(GeofencingRequest request) {
            Location location = FusedLocationProviderClient.lastKnownLocation(locationManager);
            ArrayList<String> entered = new ArrayList<>();
            ArrayList<String> outside = new ArrayList<>();
            for (Geofence geofence : request.geofences) {
                known.put(geofence.requestId, geofence);
                Fence old = fences.put(geofence.requestId, new Fence(geofence));
                if (old != null) cancelDwell(old);
                Fence fence = fences.get(geofence.requestId);
                fence.inside = location != null && contains(geofence, location);
                if (fence.inside) {
                    if ((request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                            && (geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) entered.add(geofence.requestId);
                    if ((request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_DWELL) != 0) scheduleDwell(fence);
                } else if (location != null && (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0
                        && (geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                    outside.add(geofence.requestId);
                }
            }
            send(Geofence.GEOFENCE_TRANSITION_ENTER, entered);
            send(Geofence.GEOFENCE_TRANSITION_EXIT, outside);
        }

        @Override
        public void onLocationChanged(Location location) {
            ArrayList<String> entered = new ArrayList<>();
            ArrayList<String> exited = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Fence fence : new ArrayList<>(fences.values())) {
                // An expired fence is dropped only when a later location arrives. Play services
                // removes a geofence once its duration has passed.
                if (fence.geofence.expiresAt < now) {
                    cancelDwell(fence);
                    fences.remove(fence.geofence.requestId);
                    continue;
                }
                boolean inside = contains(fence.geofence, location);
                if (inside == fence.inside) continue;
                fence.inside = inside;
                if (inside) {
                    if ((fence.geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) entered.add(fence.geofence.requestId);
                    scheduleDwell(fence);
                } else {
                    cancelDwell(fence);
                    if ((fence.geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) exited.add(fence.geofence.requestId);
                }
            }
            send(Geofence.GEOFENCE_TRANSITION_ENTER, entered);
            send(Geofence.GEOFENCE_TRANSITION_EXIT, exited);
        }

        /** With no provider left the fences cannot be watched: the app is told GEOFENCE_NOT_AVAILABLE. */
        @Override
        public void onProviderDisabled(String provider) {
            // After GEOFENCE_NOT_AVAILABLE, Play services requires the app to register its
            // geofences again, because it has lost them. Here the fences and the location listener
            // stay in place.
            if (!locationManager.getProviders(true).isEmpty()) return;
            Intent fillIn = new Intent();
            fillIn.putExtra(GeofencingEvent.EXTRA_ERROR, GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE);
            try {
                pendingIntent.send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                stop();
            }
        }

        private void scheduleDwell(final Fence fence) {
            if ((fence.geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_DWELL) == 0) return;
            cancelDwell(fence);
            fence.dwell = () -> {
                fence.dwell = null;
                ArrayList<String> ids = new ArrayList<>();
                ids.add(fence.geofence.requestId);
                send(Geofence.GEOFENCE_TRANSITION_DWELL, ids);
            };
            handler.postDelayed(fence.dwell, fence.geofence.loiteringDelay);
        }

        private void cancelDwell(Fence fence) {
            if (fence.dwell != null) handler.removeCallbacks(fence.dwell);
            fence.dwell = null;
        }

        private static boolean contains(Geofence geofence, Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(geofence.latitude, geofence.longitude, location.getLatitude(), location.getLongitude(), distance);
            return distance[0] <= geofence.radius;
        }

        private void send(int transition, ArrayList<String> requestIds) {
            if (requestIds.isEmpty()) return;
            Intent fillIn = new Intent();
            fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
            fillIn.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, requestIds);
            try {
                pendingIntent.send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                stop();
            }
        }
    }
}
