package com.pelvatix.sdk.android;

import android.location.Location;

class FollowerLocationRunnable implements Runnable {
    final GmsLocationFollower follower;
    final Location location;

    FollowerLocationRunnable(final GmsLocationFollower follower, final Location location) {
        this.follower = follower;
        this.location = location;
    }

    @Override
    public void run() {
        // if this is still a follower (didn't call stop on it in the meantime)
        if (follower.requested) {
            // if this location is accurate
            if (follower.isAccurate(location.getAccuracy())) {
                // With the default isAccurate, only fixes with accuracy below 350 m reach the
                // source; 349.9 passes, 350 does not.
                follower.setLocation(location);
            }
        }
    }
}
