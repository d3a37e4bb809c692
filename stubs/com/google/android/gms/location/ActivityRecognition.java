// Stand-in for Play services' ActivityRecognition (not served here): there is no motion sensor; a run
// or test hands in detected activities with deliverActivities(...), which go to every PendingIntent
// that asked for activity updates.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class ActivityRecognition {
    public static final Api API = new Api("ActivityRecognition.API");
    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    private static final List<PendingIntent> listeners = new ArrayList<>();

    private ActivityRecognition() {
    }

    public static void deliverActivities(Context context, DetectedActivity... activities) {
        List<PendingIntent> copy;
        synchronized (ActivityRecognition.class) {
            copy = new ArrayList<>(listeners);
        }
        int[] types = new int[activities.length];
        int[] confidences = new int[activities.length];
        for (int i = 0; i < activities.length; i++) {
            types[i] = activities[i].getType();
            confidences[i] = activities[i].getConfidence();
        }
        for (PendingIntent pi : copy) {
            Intent fill = new Intent();
            fill.putExtra(ActivityRecognitionResult.EXTRA_TYPES, types);
            fill.putExtra(ActivityRecognitionResult.EXTRA_CONFIDENCES, confidences);
            try {
                pi.send(context, 0, fill);
            } catch (PendingIntent.CanceledException e) {
                // the requester is gone
            }
        }
    }

    public static final class ActivityRecognitionApi {
        /**
         * This stub ignores the interval and the client. Play services uses the interval as the
         * wanted time between detections and needs a connected client.
         */
        public PendingResult<Status> requestActivityUpdates(GoogleApiClient client, long intervalMillis, PendingIntent intent) {
            synchronized (ActivityRecognition.class) {
                if (!listeners.contains(intent)) {
                    listeners.add(intent);
                }
            }
            return new PendingResult<>(Status.SUCCESS);
        }

        public PendingResult<Status> removeActivityUpdates(GoogleApiClient client, PendingIntent intent) {
            synchronized (ActivityRecognition.class) {
                listeners.remove(intent);
            }
            return new PendingResult<>(Status.SUCCESS);
        }
    }
}
