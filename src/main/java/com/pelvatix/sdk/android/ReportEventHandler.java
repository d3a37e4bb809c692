/*
 * Forwards a bundled bitplace event to the communicator for reporting; no callback is passed, so
 * the caller gets no result.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;

import com.pelvatix.sdk.android.datatypes.BitplaceEvent;

/**
 * Handler for reporting a bitplace event.
 * 
 */
final class ReportEventHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        // Data must be non-null; a missing key yields a null event.
        final BitplaceEvent event = data
                .getParcelable(IntentExtra.BITPLACE_EVENT.getKey());
        service.communicator.reportBitplaceEvent(event);
    }

}
