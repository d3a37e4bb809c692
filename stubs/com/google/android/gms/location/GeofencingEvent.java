// Stand-in for Play services' GeofencingEvent (not served here): the transition that the stand-in
// GeofencingApi sends in its PendingIntent's extras.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_IDS = "com.google.android.location.intent.extra.geofence_list";
    static final String EXTRA_LOCATION = "com.google.android.location.intent.extra.triggering_location";
    static final String EXTRA_ERROR = "gms_error_code";

    private final int transition;
    private final int errorCode;
    private final List<Geofence> geofences;
    private final Location location;

    private GeofencingEvent(int transition, int errorCode, List<Geofence> geofences, Location location) {
        this.transition = transition;
        this.errorCode = errorCode;
        this.geofences = geofences;
        this.location = location;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        List<Geofence> fences = null;
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_IDS);
        if (ids != null) {
            fences = new ArrayList<>();
            for (String id : ids) {
                // Triggering fences here carry only the request id, with region and transitions
                // left at zero. The fences Play services returns hold their full data.
                fences.add(new Geofence.Builder().setRequestId(id).build());
            }
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1), intent.getIntExtra(EXTRA_ERROR, -1),
            fences, (Location) intent.getParcelableExtra(EXTRA_LOCATION));
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }

    public Location getTriggeringLocation() {
        return location;
    }
}
