/*
 * Retrieves one message by id; GetMessageCallback returns it under the MESSAGE key alongside the
 * result code.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Handler for retrieving a single message.
 * 
 */
final class GetMessageHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        // Bundle.getLong gives 0 for a missing key; data must be non-null.
        final long messageId = data.getLong(IntentExtra.MESSAGE_ID
                .getKey());
        final ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        service.communicator.getMessage(messageId, new GetMessageCallback(this,
                receiver));
    }

}
