/*
 * Requests the application token through the communicator; FetchTokenCallback returns only a
 * result code, and drops it when no receiver was bundled.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Handler for fetching the pelvatix application token.
 * 
 */
final class FetchTokenHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        final ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        service.communicator.fetchApplicationToken(new FetchTokenCallback(
                this, receiver));
    }
}
