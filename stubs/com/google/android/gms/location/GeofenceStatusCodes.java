// Stand-in for Play services' GeofenceStatusCodes (not served here): names of status codes.
package com.google.android.gms.location;

public final class GeofenceStatusCodes {
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;
    public static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;

    public static String getStatusCodeString(int code) {
        switch (code) {
            case 0: return "SUCCESS";
            case GEOFENCE_NOT_AVAILABLE: return "GEOFENCE_NOT_AVAILABLE";
            case GEOFENCE_TOO_MANY_GEOFENCES: return "GEOFENCE_TOO_MANY_GEOFENCES";
            default: return "UNKNOWN_STATUS_CODE: " + code;
        }
    }
}
