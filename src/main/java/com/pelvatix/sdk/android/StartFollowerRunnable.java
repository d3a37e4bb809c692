/*
 * Runs on the follower's handler thread. It sets requested before asking for fast-interval
 * updates. If the request fails, it calls stop(), which posts a StopFollowerRunnable that clears
 * the flag.
 */
package com.pelvatix.sdk.android;

class StartFollowerRunnable implements Runnable {
    final GmsLocationFollower follower;

    StartFollowerRunnable(final GmsLocationFollower follower) {
        this.follower = follower;
    }

    @Override
    public void run() {
        if (!follower.requested) {
            follower.requested = true;
            if (!follower.apiConnector.requestUpdates(follower.createFastestRequest(), follower.pendingIntent)) {
                follower.stop(); // undo the follow
            }
        }
    }
}
