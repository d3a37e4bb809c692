package com.pelvatix.sdk.android;

import android.os.Bundle;

/**
 * Command handler for invalidating the current tracking region.
 * 
 */
final class InvalidateRegionHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        // No extras are read; the bundle may be null.
        service.refreshMonitoring();
    }

}
