/*
 * Accepts every location, and every intent except one whose boolean extra mockLocation is true; a
 * missing extra counts as false.
 */
package com.pelvatix.sdk.android;

import android.content.Intent;
import android.location.Location;

class PassThroughLocationFilter implements LocationFilter {
    @Override
    public boolean acceptsLocation(Location location) {
        return true;
    }

    @Override
    public boolean acceptsIntent(final Intent intent) {
        return !intent.getBooleanExtra("mockLocation", false);
    }
}
