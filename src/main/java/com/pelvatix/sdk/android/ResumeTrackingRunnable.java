/*
 * Handler-thread step that resumes a paused tracker. It logs the resume with the last location,
 * calls onStart and marks the tracker STARTED.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.events.LoggableEventBuilder;

class ResumeTrackingRunnable implements Runnable {

    final AbstractLocationTracker tracker;

    ResumeTrackingRunnable(AbstractLocationTracker tracker) {

        this.tracker = tracker;
    }

    @Override
    public void run() {

        // Only a PAUSED tracker resumes; a STOPPED one must go through start instead.
        if (tracker.state == TrackingState.PAUSED) {

            tracker.getEventLogger().logEvent(new LoggableEventBuilder()
                .setName("ResumeLocationTracking")
                .setDescription("Resuming monitoring of geo pelvatix.")
                .setLocation(tracker.getLastLocation())
                .build());
            tracker.onStart();
            tracker.state = TrackingState.STARTED;
        }
    }
}
