package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.TagType;

import java.util.ArrayList;

/**
 * Repackages the retrieved tag type list into a bundle and sends a result to
 * the general result receiver.
 * 
 */
class TagTypesCallback extends ResultFuture<ArrayList<TagType>> {

    final GetTagTypesHandler handler;
    final ResultReceiver receiver;

    TagTypesCallback(final GetTagTypesHandler handler,
            final ResultReceiver receiver) {
        this.handler = handler;
        this.receiver = receiver;
    }

    @Override
    void onResult(final boolean successful, final ArrayList<TagType> tagTypes) {
        final Bundle result = new Bundle();
        // The list is added even on failure, when it may be null. Receivers should check the code
        // before reading it.
        result.putParcelableArrayList(IntentExtra.TAG_TYPES.getKey(),
                tagTypes);
        // The receiver must be non-null here.
        this.receiver.send(PelvatixCommand.toResultCode(successful), result);
    }
}
