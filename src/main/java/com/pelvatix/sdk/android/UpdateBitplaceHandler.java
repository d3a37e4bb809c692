/*
 * Sends the bundled bitplace to the communicator for updating; UpdateBitplaceCallback relays the
 * result to the caller's receiver.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.Bitplace;

/**
 * Handler for updating a bitplace.
 * 
 */
final class UpdateBitplaceHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        // Dereferences data directly, so the bundle must be non-null; a missing key yields a null
        // bitplace.
        final Bitplace bitplace = data
                .getParcelable(IntentExtra.BITPLACE.getKey());
        final ResultReceiver resultReceiver = PelvatixCommand
                .getReceiver(data);
        service.communicator.updateBitplace(bitplace, new UpdateBitplaceCallback(this,
                resultReceiver));
    }
}
