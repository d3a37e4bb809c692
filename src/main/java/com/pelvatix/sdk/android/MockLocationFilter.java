/*
 * Rejects every location and intent while the system allow-mock-locations setting is on. It
 * ignores the argument itself and rereads the setting on every call.
 */
package com.pelvatix.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;

class MockLocationFilter implements LocationFilter {
    private final Context context;

    MockLocationFilter(Context applicationContext) {
        this.context = applicationContext.getApplicationContext();
    }

    @Override
    public boolean acceptsLocation(Location location) {
        return !isMockLocationEnabled();
    }

    @Override
    public boolean acceptsIntent(Intent intent) {
        return !isMockLocationEnabled();
    }

    private boolean isMockLocationEnabled() {
        final String mockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        // A missing setting counts as off; any value other than "0" counts as on.
        return mockLocation != null && !mockLocation.equals("0");
    }
}
