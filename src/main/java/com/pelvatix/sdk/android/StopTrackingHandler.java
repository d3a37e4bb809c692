/*
 * Stops location tracking on the service, then cancels its notifications; the request bundle is
 * ignored.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;

/**
 * Handler for stopping location tracking.
 * 
 */
final class StopTrackingHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        service.stopTracking();
        service.cancelNotifications();
    }

}
