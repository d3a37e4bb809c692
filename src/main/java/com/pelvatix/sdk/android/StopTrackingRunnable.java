/*
 * Handler-thread step that stops a started or paused tracker. It drops the geo bitplaces and
 * reports them as left, sets the state to STOPPED, and then notifies the registry.
 */
package com.pelvatix.sdk.android;

class StopTrackingRunnable implements Runnable {

    final AbstractLocationTracker tracker;

    StopTrackingRunnable(AbstractLocationTracker tracker) {

        this.tracker = tracker;
    }

    @Override
    public void run() {

        if (tracker.state != TrackingState.STOPPED) {

            // Only a started tracker needs onStop, because pausing already called it.
            if (tracker.state == TrackingState.STARTED)
                tracker.onStop();
            tracker.removeOutOfRangePelvatix();

            tracker.state = TrackingState.STOPPED;
            // Runs after the state is set, so the registry sees STOPPED.
            tracker.bitplaceRegistry.onStateChanged(tracker);
        }
    }
}
