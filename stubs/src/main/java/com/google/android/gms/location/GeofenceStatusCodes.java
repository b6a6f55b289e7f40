// Stand-in for Play services' GeofenceStatusCodes (names of the geofencing error codes).
package com.google.android.gms.location;

public class GeofenceStatusCodes {

    public static final int GEOFENCE_NOT_AVAILABLE = 1000;

    public static String getStatusCodeString(int statusCode) {
        return statusCode == GEOFENCE_NOT_AVAILABLE ? "GEOFENCE_NOT_AVAILABLE" : "status code " + statusCode;
    }
}
