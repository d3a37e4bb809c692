/*
 * Marks every inbox message read through the communicator; MarkAllReadCallback reports only a
 * result code, or nothing when no receiver was bundled.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Handler for marking all messages as read.
 * 
 */
final class MarkAllReadHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        final ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        service.communicator.markAllMessagesRead(new MarkAllReadCallback(this,
                receiver));
    }
}
