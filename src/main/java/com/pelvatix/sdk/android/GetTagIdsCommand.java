/*
 * Reads tag names and a tag type ID from the request bundle, asks the communicator for the
 * matching tag IDs, and replies through the request's ResultReceiver.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

final class GetTagIdsCommand implements ServiceCommand {

    @Override
    public void execute(PelvatixService boundService, Bundle data) {

        String[] tagNames = data.getStringArray(IntentExtra.TAG_NAMES.getKey());
        // A missing TAG_TYPE_ID extra reads as 0.
        long tagTypeId = data.getLong(IntentExtra.TAG_TYPE_ID.getKey());

        ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        boundService.communicator.getTagIds(tagNames, tagTypeId, new TagIdsResultCallback(this, receiver));
    }
}
