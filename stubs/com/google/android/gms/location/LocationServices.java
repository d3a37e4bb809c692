// Stand-in for Play services' LocationServices (not served here): the fused location and geofencing
// APIs on this machine. There is no radio: a run or test hands in a location with
// deliverLocation(...), which goes to every PendingIntent that asked for location updates, and to
// the geofences it enters or leaves, as the device would.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private static Location lastLocation;
    private static final List<PendingIntent> locationListeners = new ArrayList<>();
    private static final Map<String, Fence> fences = new LinkedHashMap<>();

    private LocationServices() {
    }

    private static final class Fence {
        final Geofence geofence;
        final PendingIntent intent;
        Boolean inside;

        Fence(Geofence geofence, PendingIntent intent) {
            this.geofence = geofence;
            this.intent = intent;
        }
    }

    /** Hands a location in as the device would: to location listeners and to the geofences. */
    public static void deliverLocation(Context context, Location location) {
        List<PendingIntent> listeners;
        List<Fence> fenceList;
        synchronized (LocationServices.class) {
            lastLocation = location;
            listeners = new ArrayList<>(locationListeners);
            fenceList = new ArrayList<>(fences.values());
        }
        for (PendingIntent pi : listeners) {
            Intent fill = new Intent();
            fill.putExtra("com.google.android.location.LOCATION", location);
            send(context, pi, fill);
        }
        for (Fence f : fenceList) {
            float[] d = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                f.geofence.latitude, f.geofence.longitude, d);
            boolean inside = d[0] <= f.geofence.radius;
            // The first location a fence sees always fires ENTER or EXIT, if the fence's types
            // allow it, whatever initial trigger the GeofencingRequest set, since this stub never
            // reads it; Play services fires on registration only the initial triggers asked for.
            if (f.inside != null && f.inside == inside) {
                continue;
            }
            f.inside = inside;
            int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            if ((f.geofence.transitionTypes & transition) == 0) {
                continue;
            }
            Intent fill = new Intent();
            fill.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
            ArrayList<String> ids = new ArrayList<>();
            ids.add(f.geofence.requestId);
            fill.putStringArrayListExtra(GeofencingEvent.EXTRA_IDS, ids);
            fill.putExtra(GeofencingEvent.EXTRA_LOCATION, location);
            send(context, f.intent, fill);
        }
    }

    /** Forgets all requests and geofences (a fresh device). */
    public static synchronized void reset() {
        lastLocation = null;
        locationListeners.clear();
        fences.clear();
    }

    private static void send(Context context, PendingIntent pi, Intent fill) {
        try {
            pi.send(context, 0, fill);
        } catch (PendingIntent.CanceledException e) {
            synchronized (LocationServices.class) {
                locationListeners.remove(pi);
            }
        }
    }

    public static final class FusedLocationProviderApi {
        /**
         * The client and the request are ignored, so every delivered location reaches the intent
         * whatever interval, priority or smallest displacement was asked for, unlike Play
         * services.
         */
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent intent) {
            synchronized (LocationServices.class) {
                if (!locationListeners.contains(intent)) {
                    locationListeners.add(intent);
                }
            }
            return new PendingResult<>(Status.SUCCESS);
        }

        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent intent) {
            synchronized (LocationServices.class) {
                locationListeners.remove(intent);
            }
            return new PendingResult<>(Status.SUCCESS);
        }

        public Location getLastLocation(GoogleApiClient client) {
            synchronized (LocationServices.class) {
                return lastLocation;
            }
        }
    }

    public static final class GeofencingApi {
        public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent intent) {
            synchronized (LocationServices.class) {
                for (Geofence g : request.getGeofences()) {
                    // Any number of fences is kept here; Play services refuses more than 100
                    // active geofences per app.
                    fences.put(g.requestId, new Fence(g, intent));
                }
            }
            return new PendingResult<>(Status.SUCCESS);
        }

        public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> ids) {
            synchronized (LocationServices.class) {
                for (String id : ids) {
                    fences.remove(id);
                }
            }
            return new PendingResult<>(Status.SUCCESS);
        }

        public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent intent) {
            synchronized (LocationServices.class) {
                Iterator<Fence> it = fences.values().iterator();
                while (it.hasNext()) {
                    if (it.next().intent.equals(intent)) {
                        it.remove();
                    }
                }
            }
            return new PendingResult<>(Status.SUCCESS);
        }
    }
}
