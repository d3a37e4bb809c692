package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.InboxMessageCount;

/**
 * Packages the inbox message count into a bundle and sends the result to the
 * general result receiver.
 * 
 */
class InboxCountCallback extends ResultFuture<InboxMessageCount> {

    final GetInboxCountHandler handler;
    final ResultReceiver receiver;

    InboxCountCallback(final GetInboxCountHandler handler,
            final ResultReceiver receiver) {
        this.handler = handler;
        this.receiver = receiver;
    }

    @Override
    void onResult(final boolean successful, final InboxMessageCount totalCount) {
        final Bundle result = new Bundle();
        // The count is added even on failure, when it may be null. Receivers should check the code
        // before reading it.
        result.putParcelable(IntentExtra.INBOX_MESSAGE_COUNT
                .getKey(), totalCount);
        // The receiver must be non-null here.
        this.receiver.send(PelvatixCommand.toResultCode(successful), result);
    }
}
