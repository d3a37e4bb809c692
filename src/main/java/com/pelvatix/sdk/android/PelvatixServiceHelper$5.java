package com.pelvatix.sdk.android;

import android.os.Bundle;

final class PelvatixServiceHelper$5 extends ResultReceiverToCompletionHandler<Void> {
    PelvatixServiceHelper$5(final CompletionCallback<Void> callback, final IntentExtra resultExtra) {
        super(callback, resultExtra);
    }

    @Override
    Void convertResult(final Bundle resultData, final IntentExtra extraKey) {
        return null;
    }
}
