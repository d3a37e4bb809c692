/*
 * Extends the GPS status listener with callbacks for session start, session stop, enabling and
 * disabling.
 */
package com.pelvatix.sdk.android;

import android.location.GpsStatus;

interface GpsEventListener extends GpsStatus.Listener {
    void onSessionStart();
    void onSessionStop();
    void onEnabled();
    void onDisabled();
}
