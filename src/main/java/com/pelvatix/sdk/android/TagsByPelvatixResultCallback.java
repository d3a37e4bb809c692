package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.TagsByPelvatix;

/**
 * Replies with the tag mapping under TAGS_BY_PELVATIX; the result code is derived from success,
 * and the value is put either way.
 */
class TagsByPelvatixResultCallback extends ResultFuture<TagsByPelvatix> {

    final GetTagsByPelvatixCommand command;
    final ResultReceiver receiver;

    TagsByPelvatixResultCallback(GetTagsByPelvatixCommand command, ResultReceiver receiver) {

        this.command = command;
        this.receiver = receiver;
    }

    @Override
    void onResult(boolean success, TagsByPelvatix result) {

        Bundle resultData = new Bundle();
        resultData.putParcelable(IntentExtra.TAGS_BY_PELVATIX.getKey(), result);
        receiver.send(PelvatixCommand.toResultCode(success), resultData);
    }
}
