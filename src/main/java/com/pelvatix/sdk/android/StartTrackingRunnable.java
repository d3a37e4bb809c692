/*
 * Handler-thread step that starts a STOPPED tracker. It sets the state to STARTED before calling
 * onStart; other states are left alone.
 */
package com.pelvatix.sdk.android;

class StartTrackingRunnable implements Runnable {

    final AbstractLocationTracker tracker;

    StartTrackingRunnable(AbstractLocationTracker tracker) {

        this.tracker = tracker;
    }

    @Override
    public void run() {

        if (tracker.state == TrackingState.STOPPED) {

            tracker.state = TrackingState.STARTED;
            tracker.onStart();
        }
    }
}
