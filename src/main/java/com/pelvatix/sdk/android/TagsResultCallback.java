/*
 * Sends the fetched tags back through a ResultReceiver, putting the list under the TAGS key with a
 * result code derived from the success flag.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.Tag;

import java.util.ArrayList;

class TagsResultCallback extends ResultFuture<ArrayList<Tag>> {

    final GetTagsCommand command;
    final ResultReceiver receiver;

    TagsResultCallback(GetTagsCommand command, ResultReceiver receiver) {

        this.command = command;
        this.receiver = receiver;
    }

    @Override
    void onResult(boolean success, ArrayList<Tag> result) {

        Bundle resultData = new Bundle();
        // The list is put as received, whether or not success is true.
        resultData.putParcelableArrayList(IntentExtra.TAGS.getKey(), result);
        receiver.send(PelvatixCommand.toResultCode(success), resultData);
    }
}
