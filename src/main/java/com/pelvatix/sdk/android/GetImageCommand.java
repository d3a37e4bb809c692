/*
 * Reads an image ID from the request bundle, asks the communicator for that image, and replies
 * through the request's ResultReceiver.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

final class GetImageCommand implements ServiceCommand {

    @Override
    public void execute(PelvatixService boundService, Bundle data) {

        // A missing IMAGE_ID extra reads as 0.
        long imageId = data.getLong(IntentExtra.IMAGE_ID.getKey());

        ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        boundService.communicator.getImage(imageId, new ImageResultCallback(this, receiver));
    }
}
