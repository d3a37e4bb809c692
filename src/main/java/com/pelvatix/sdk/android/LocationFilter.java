package com.pelvatix.sdk.android;

import android.content.Intent;
import android.location.Location;

/**
 * Classifies location updates and activity recognition intents as valid
 * or invalid.
 */
interface LocationFilter {
    /**
     * Both methods decide acceptance without modifying their argument.
     */
    boolean acceptsLocation(Location location);
    boolean acceptsIntent(Intent intent);
}
