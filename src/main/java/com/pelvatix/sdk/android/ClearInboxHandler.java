/*
 * Starts clearing the inbox through the communicator; the outcome returns as a bare result code
 * via ClearInboxCallback.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Handler for clearing the inbox.
 * 
 */
final class ClearInboxHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        // Null when data is null or has no receiver; the callback then drops the result.
        final ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        service.communicator.clearInbox(new ClearInboxCallback(this, receiver));
    }
}
