/*
 * Reads a message id and a MessageStatus from the bundle and asks the communicator to apply that
 * status; SetInboxStatusCallback returns the reported id.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.MessageStatus;

/**
 * Handler for setting the status of an inbox message.
 * 
 */
final class SetInboxStatusHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        // getReceiver tolerates null data, but the next read does not, so data must be non-null.
        final ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        final long messageId = data.getLong(IntentExtra.MESSAGE_ID
                .getKey());
        // A missing key gives null; any other serialized type fails the cast.
        final MessageStatus status = (MessageStatus) data
                .getSerializable(IntentExtra.MESSAGE_STATUS.getKey());
        service.communicator.setInboxMessageStatus(messageId, status, new SetInboxStatusCallback(
                this, receiver));
    }
}
