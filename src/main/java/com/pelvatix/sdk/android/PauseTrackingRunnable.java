/*
 * Handler-thread step that pauses a started tracker. It logs the pause with the last location,
 * calls onStop and marks the tracker PAUSED.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.events.LoggableEventBuilder;

class PauseTrackingRunnable implements Runnable {

    final AbstractLocationTracker tracker;

    PauseTrackingRunnable(AbstractLocationTracker tracker) {

        this.tracker = tracker;
    }

    @Override
    public void run() {

        // Pausing from STOPPED or PAUSED does nothing; unlike a stop, the stored bitplaces are
        // kept and no state change is reported.
        if (tracker.state == TrackingState.STARTED) {

            tracker.getEventLogger().logEvent(new LoggableEventBuilder()
                    .setName("PauseLocationTracking")
                    .setDescription("Pausing monitoring of geo pelvatix.")
                    .setLocation(tracker.getLastLocation())
                    .build());
            tracker.onStop();
            tracker.state = TrackingState.PAUSED;
        }
    }
}
