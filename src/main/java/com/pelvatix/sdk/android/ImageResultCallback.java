/*
 * Sends a fetched image back through a ResultReceiver, putting it in a Bundle under the IMAGE key
 * with a result code derived from the success flag.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.PelvatixImage;

class ImageResultCallback extends ResultFuture<PelvatixImage> {

    final GetImageCommand command;
    final ResultReceiver receiver;

    ImageResultCallback(GetImageCommand command, ResultReceiver receiver) {

        this.command = command;
        this.receiver = receiver;
    }

    @Override
    void onResult(boolean success, PelvatixImage result) {

        Bundle resultData = new Bundle();
        // The image is put as received even when success is false.
        resultData.putParcelable(IntentExtra.IMAGE.getKey(), result);
        receiver.send(PelvatixCommand.toResultCode(success), resultData);
    }
}
