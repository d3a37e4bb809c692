/*
 * Requests activity recognition updates through a PendingIntent, filters the intents that arrive,
 * and reports changes between MOVING and NOT_MOVING to a MovementListener. start and stop each
 * build a short-lived GoogleApiClient, connect it with a blocking call off the main thread,
 * register or remove the PendingIntent, and disconnect. handleIntent receives the delivered
 * intents; while a session is in progress and more than a minute has passed since start, it
 * classifies the probable activities. It posts a MotionStateNotifier only when the state changes.
 * Connection failures in start post an ErrorNotifier, so listener calls from this class always
 * arrive on the callback looper.
 */
package com.pelvatix.sdk.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pelvatix.sdk.android.events.LoggableEventBuilder;
import com.pelvatix.sdk.android.events.LoggerFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * Receives activity recognition intents and translates detected motion activities
 * into a coarser MOVING/NOT_MOVING classification, which is reported to the listener
 * on the Looper passed to the constructor.
 */
class GmsMotionDetector implements TrackingCallback, IntentHandler {

    private final Context appContext;
	/**
	 * Used for both requestActivityUpdates and removeActivityUpdates, so stop removes exactly what
	 * start registered.
	 */
	private final PendingIntent pendingIntent;
	private final LoggerFactory eventLog;
	/**
	 * Not validated at construction; start rejects zero or negative values.
	 */
	private final int intervalSeconds;
    /**
     * Called only from tasks posted to the handler.
     */
    final MovementListener listener;

	private static final Logger LOG = LoggerFactory.getLogger(GmsMotionDetector.class);

	/**
	 * Intents arriving within this time after the session was started are ignored.
	 */
	static final long MIN_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(60);

	/**
	 * The Handler on which the listener notifications are run.
	 */
	private final Handler handler;

    /**
     * Only start moves it to IN_PROGRESS, after a successful request; only stop moves it back.
     */
    private SessionState sessionState = SessionState.STOPPED;

    /**
     * This can be MOVING or NOT_MOVING.
     */
    MovementState motionState = MovementState.MOVING;
    /**
     * Set when a session starts and when the clock is seen going backwards, but never after an
     * intent is processed, so the one-minute quiet window counts from start only.
     */
    private long lastUpdateMillis;

	GmsMotionDetector(
        MovementListener listener,
        Looper callbackLooper,
        Context applicationContext,
        PendingIntent updateIntent,
        int intervalSeconds,
        LoggerFactory eventLog
    ) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }

        if (listener == null || callbackLooper == null) {
            throw new IllegalArgumentException("Required non-null listener and looper.");
        }

        // Keeps only the application context, so the detector does not hold on to the caller's
        // context.
        this.appContext = applicationContext.getApplicationContext();
        this.pendingIntent = updateIntent;
		this.intervalSeconds = intervalSeconds;
		this.eventLog = eventLog;
		this.listener = listener;
		// Notifications run on the thread of callbackLooper, not on the caller's thread.
		this.handler = new Handler(callbackLooper);
	}

    void resetMotionState() {
        // MOVING is the starting assumption for each session and after stop.
        this.motionState = MovementState.MOVING;
    }

    private GoogleApiClient buildClient() {
        return new GoogleApiClient.Builder(appContext)
                .addApi(ActivityRecognition.API).build();
    }
	
	int getIntervalSeconds() {
		return intervalSeconds;
	}
	
	@Override
	public void start()  {
        LOG.trace("startSession");
        Assertions.assertNotMainThread();
        // A call while IN_PROGRESS does nothing, so repeated starts do not request updates again.
        if (sessionState == SessionState.STOPPED) {
            eventLog.logEvent(new LoggableEventBuilder()
                .setName("SetMotionDetectionParameters")
                .setDescription(String.format("Motion detection interval: %d seconds",
                    intervalSeconds)).build());
            resetMotionState();
            GoogleApiClient client = buildClient();
            // Blocks the calling thread, which is asserted not to be the main thread, until the
            // connection attempt completes.
            ConnectionResult result = client.blockingConnect();
            if (!result.isSuccess()) {
                // The listener learns of the failure through onError, posted to the callback
                // looper.
                notifyFailure();
            } else {
                int intervalSeconds = getIntervalSeconds();

                // Checked only after connecting, so the client is disconnected before the
                // exception is thrown; sessionState stays STOPPED.
                if (intervalSeconds <= 0) {
                    client.disconnect();
                    throw new IllegalStateException(
                        "Detection interval must be greater than zero."
                            + "value=" + getIntervalSeconds());
                }

                // For example, an interval of 30 seconds becomes 30000 ms in the request.
                long intervalMillis = TimeUnit.SECONDS.toMillis(intervalSeconds);
                ActivityRecognition.ActivityRecognitionApi
                    .requestActivityUpdates(client, intervalMillis, pendingIntent);

                // The client is disconnected right afterwards; the PendingIntent keeps receiving
                // updates without it.
                sessionState = SessionState.IN_PROGRESS;
                lastUpdateMillis = System.currentTimeMillis();
                client.disconnect();
                LOG.trace("Requested activity updates");
            }
        }
    }

    private void notifyFailure() {
        handler.post(new ErrorNotifier(this));
    }

    private void notifyMotionState() {
        // The notifier reads motionState when it runs, so it reports the latest value rather than
        // the value at posting time.
        handler.post(new MotionStateNotifier(this));
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Returns true for any intent that carries an activity result, even when the result is
        // ignored because no session is running or the quiet window has not passed. Returns false
        // only for other intents.
        boolean canHandleIntent;

        if (ActivityRecognitionResult.hasResult(intent)) {
            LOG.trace("handleIntent " + intent + " currentMotionState=" + motionState);
            canHandleIntent = true;

            if (sessionState == SessionState.IN_PROGRESS) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsedMillis = currentTimeMillis - lastUpdateMillis;
                // A negative elapsed time means the clock moved backwards; the timestamp is reset
                // and this intent is still classified.
                if (elapsedMillis < 0L) {
                    lastUpdateMillis = System.currentTimeMillis();
                } else if (elapsedMillis <= MIN_INTERVAL_MILLIS) {
                    return canHandleIntent;
                }

                ActivityRecognitionResult result =
                    ActivityRecognitionResult.extractResult(intent);
                LOG.trace("activityRecognitionResult=" + result);
                MovementState oldMovementState = motionState;
                MovementState newMovementState = classifyMotionState(result, oldMovementState);
                // Listeners hear only transitions; a repeated state posts nothing.
                if (newMovementState != oldMovementState) {
                    motionState = newMovementState;
                    notifyMotionState();
                }
            }
        } else {
            LOG.trace("can't handle this intent " + intent);
            canHandleIntent = false;
        }

        return canHandleIntent;
    }

    /**
	 * Inspects the confidence value of activities detected to determine whether the user is
	 * stationary or on the move.
	 */
	private static MovementState classifyMotionState(
        ActivityRecognitionResult result,
        final MovementState currentMotionState
    ) {
        // Thresholds depend on the current state. While MOVING, STILL needs 80 and other
        // activities need 30; while NOT_MOVING, STILL needs 70 and others need 35. For example,
        // STILL at 75 with nothing else at 30 yields MOVING when starting from MOVING, but
        // NOT_MOVING when starting from NOT_MOVING.
        MovementState newState = currentMotionState;
        List<DetectedActivity> activities = result.getProbableActivities();
        LOG.trace("Probable activities=" + activities);

        int stillConfidenceThreshold = currentMotionState == MovementState.MOVING ? 80 : 70;

        int movingConfidenceThreshold = currentMotionState == MovementState.MOVING ? 30 : 35;

        boolean anyMobileActivities = false;
        boolean anyStillActivities = false;
        boolean anyReallyStillActivities = false;

        for (DetectedActivity activity : activities) {
            int activityType = activity.getType();
            int confidence = activity.getConfidence();

            if (activityType == DetectedActivity.STILL) {
                if (confidence >= stillConfidenceThreshold) {
                    anyStillActivities = true;
                }
            } else if (activityType == DetectedActivity.TILTING) {
                if (confidence >= stillConfidenceThreshold) {
                    anyReallyStillActivities = true;
                }
            } else if (activity.getConfidence() >= movingConfidenceThreshold) {
                anyMobileActivities = true;
            }
        }

        // Mobile activities take precedence over still ones.
        if (anyMobileActivities) {
            newState = MovementState.MOVING;
        } else if (anyStillActivities) {
            newState = MovementState.NOT_MOVING;
        } else if (!anyReallyStillActivities) {
            newState = MovementState.MOVING;
        }

        return newState;
    }

    @Override
    public void stop() {
        LOG.trace("stopSession");
        Assertions.assertNotMainThread();
        // State and motion are reset before connecting. If the connection then fails, the detector
        // still counts as stopped and later intents are ignored, but the registered updates are
        // not removed.
        if (sessionState == SessionState.IN_PROGRESS) {
            sessionState = SessionState.STOPPED;
            resetMotionState();

            GoogleApiClient client = buildClient();
            ConnectionResult result = client.blockingConnect();
            if (result.isSuccess()) {
                ActivityRecognition.ActivityRecognitionApi
                        .removeActivityUpdates(client, pendingIntent);
                client.disconnect();
            }
        }
    }

    @Override
    public String toString() {
        // hashCode identifies the instance in logs.
        return String.format("GMSMotionStateDetector@%d", hashCode());
    }
}
