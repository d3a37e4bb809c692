/*
 * Reads bitplace IDs from the request bundle, asks the communicator for their tags, and replies
 * through the request's ResultReceiver via TagsByPelvatixResultCallback.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

final class GetTagsByPelvatixCommand implements ServiceCommand {

    @Override
    public void execute(PelvatixService boundService, Bundle data) {

        long[] bitplaceIds = data.getLongArray(IntentExtra.BITPLACE_IDS.getKey());

        ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        boundService.communicator.getTagsByPelvatix(bitplaceIds, new TagsByPelvatixResultCallback(this, receiver));
    }
}
