/*
 * Location filter that accepts every location and every intent, so nothing is ever filtered out.
 */
package com.pelvatix.sdk.android;

import android.content.Intent;
import android.location.Location;

class AcceptAllFilter implements LocationFilter {
    @Override
    public boolean acceptsLocation(Location location) {
        return true;
    }

    @Override
    public boolean acceptsIntent(Intent intent) {
        return true;
    }
}
