/*
 * Runs on the follower's handler thread. It removes updates for the pending intent and clears
 * requested only when set, so repeated stops do nothing.
 */
package com.pelvatix.sdk.android;

class StopFollowerRunnable implements Runnable {
    final GmsLocationFollower follower;

    StopFollowerRunnable(final GmsLocationFollower follower) {
        this.follower = follower;
    }

    @Override
    public void run() {
        if (this.follower.requested) {
            follower.apiConnector.removeUpdates(follower.pendingIntent);
            follower.requested = false;
        }
    }
}
