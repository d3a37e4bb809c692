/*
 * Adapts a ResultReceiver to a CompletionCallback<Void>. Only the result code matters here; the
 * result data is ignored and the result is always null.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;

final class PelvatixServiceCompletionHandler extends ResultReceiverToCompletionHandler<Void> {
    PelvatixServiceCompletionHandler(final CompletionCallback<Void> callback, final IntentExtra resultExtra) {
        super(callback, resultExtra);
    }

    @Override
    Void convertResult(final Bundle resultData, final IntentExtra extraKey) {
        return null;
    }
}
