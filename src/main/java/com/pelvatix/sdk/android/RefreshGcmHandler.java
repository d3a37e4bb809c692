/*
 * Refreshes the GCM registration through the communicator; RefreshGcmCallback sends back only a
 * result code, skipped when no receiver was bundled.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Handler for refreshing the GCM registration.
 * 
 */
final class RefreshGcmHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        final ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        service.communicator.refreshGcmRegistration(new RefreshGcmCallback(
                this, receiver));
    }
}
