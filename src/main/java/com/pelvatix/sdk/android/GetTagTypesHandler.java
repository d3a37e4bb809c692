/*
 * Requests the available tag types; TagTypesCallback returns them as a parcelable list under the
 * TAG_TYPES key with the result code.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Handler for fetching the available tag types.
 * 
 */
final class GetTagTypesHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        final ResultReceiver callback = PelvatixCommand.getReceiver(data);
        service.communicator.getTagTypes(new TagTypesCallback(this, callback));
    }
}
