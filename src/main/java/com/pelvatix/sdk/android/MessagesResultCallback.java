/*
 * Puts a page of messages under the MESSAGES key and sends it through the receiver held by the
 * originating GetMessagesTask, so it keeps no receiver of its own.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;

import com.pelvatix.sdk.android.datatypes.PelvatixMessage;

import java.util.ArrayList;

class MessagesResultCallback extends ResultFuture<ArrayList<PelvatixMessage>> {

    final GetMessagesTask task;

    MessagesResultCallback(GetMessagesTask task) {

        this.task = task;
    }

    @Override
    void onResult(boolean success, ArrayList<PelvatixMessage> result) {

        Bundle resultData = new Bundle();
        // The list is put as received, whether or not success is true.
        resultData.putParcelableArrayList(IntentExtra.MESSAGES.getKey(), result);
        task.receiver.send(PelvatixCommand.toResultCode(success), resultData);
    }
}
