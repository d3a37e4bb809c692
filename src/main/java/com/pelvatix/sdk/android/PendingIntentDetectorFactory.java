/*
 * Builds GmsMotionDetector instances that all share one Context and one PendingIntent, reading the
 * detection interval from the preferences on each call.
 */
package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.pelvatix.sdk.android.events.LoggerFactory;

/**
 * Creates instances of {@link com.pelvatix.sdk.android.GmsMotionDetector}
 * using the provided instances of android.content.Context and
 * android.app.PendingIntent.
 */
class PendingIntentDetectorFactory implements DetectorFactory {

	private final PendingIntent pendingIntent;
	private final Context context;

	PendingIntentDetectorFactory(Context context, PendingIntent pendingIntent) {
		this.context = context;
		this.pendingIntent = pendingIntent;
	}
	
	@Override
	public TrackingCallback createDetector(MovementListener movementListener,
                                                   Looper callbackLooper,
                                                   MonitoringPreferences monitoringPreferences,
                                                   LoggerFactory eventLog) {

		// Not checked here: an interval of zero or less is rejected only when the detector starts.
		// A null listener or looper is rejected by the detector's constructor.
		int intervalSeconds = monitoringPreferences.getActivityDetectionInterval();
		
		return new GmsMotionDetector(movementListener, callbackLooper,
			context, pendingIntent, intervalSeconds, eventLog);
	}
}
