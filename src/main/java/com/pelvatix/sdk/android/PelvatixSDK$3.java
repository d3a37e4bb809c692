package com.pelvatix.sdk.android;

import android.os.Bundle;

/**
 * Completion handler for an operation with no result value; the callback gets the code and null.
 */
class PelvatixSDK$3 extends ResultReceiverToCompletionHandler<Void> {
    final PelvatixSDK sdk;

    PelvatixSDK$3(final PelvatixSDK sdk, final CompletionCallback<Void> callback, final IntentExtra extraKey) {
        super(callback, extraKey);
        this.sdk = sdk;
    }

    @Override
    Void convertResult(final Bundle resultData, final IntentExtra extraKey) {
        return null;
    }
}
