/*
 * Bridges an Android ResultReceiver to a CompletionCallback. Each received result is converted by
 * the subclass's convertResult using the stored extra key, and the callback then gets the code and
 * the converted value. The failed flag is reset before every conversion and, if it is true
 * afterwards, replaces the code with ResultCode.RESULT_FAILURE.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

abstract class ResultReceiverToCompletionHandler<T> extends ResultReceiver {
	private final IntentExtra extraKey;
	private final CompletionCallback<T> callback;
	private boolean failed = false;

	ResultReceiverToCompletionHandler(final CompletionCallback<T> callback, final IntentExtra extraKey) {
		// With a null Handler, onReceiveResult runs on whichever thread calls send.
		super(null);
		this.callback = callback;
		this.extraKey = extraKey;
	}

	@Override
	protected void onReceiveResult(final int resultCode, final Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);
		failed = false;
		final T result = convertResult(resultData, extraKey);
		final int actualResultCode = failed ? ResultCode.RESULT_FAILURE.getCode() : resultCode;

		callback.onResult(actualResultCode, result);
	}



	abstract T convertResult(final Bundle resultData, final IntentExtra extraKey);

}
