/*
 * Requests the inbox message count; InboxCountCallback bundles the count under the
 * INBOX_MESSAGE_COUNT key and sends it with the result code.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Handler for fetching the inbox message count.
 * 
 */
final class GetInboxCountHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        final ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        service.communicator.getInboxMessageCount(new InboxCountCallback(this,
                receiver));
    }
}
