/*
 * Reads a tag type ID from the request bundle, asks the communicator for those tags, and replies
 * through the request's ResultReceiver.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

final class GetTagsCommand implements ServiceCommand {

    @Override
    public void execute(PelvatixService boundService, Bundle data) {

        long tagTypeId = data.getLong(IntentExtra.TAG_TYPE_ID.getKey());

        ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        boundService.communicator.getTags(tagTypeId, new TagsResultCallback(this, receiver));
    }
}
