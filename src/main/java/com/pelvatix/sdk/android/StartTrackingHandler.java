/*
 * Starts location tracking on the service; the request bundle is ignored.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;

/**
 * Handler for starting location tracking.
 * 
 */
final class StartTrackingHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        service.startTracking();
    }
}
