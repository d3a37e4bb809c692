/*
 * Fetches one bitplace by id through the communicator, handing the caller's receiver to a
 * BitplaceResultCallback.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Handler for fetching a bitplace of a specified id.
 * 
 */
final class FetchBitplaceHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        // A missing key reads as 0; data itself must be non-null.
        final long bitplaceId = data.getLong(IntentExtra.BITPLACE_ID
                .getKey());
        final ResultReceiver callback = PelvatixCommand.getReceiver(data);
        service.communicator.fetchBitplace(bitplaceId, new BitplaceResultCallback(this, callback));
    }
}
