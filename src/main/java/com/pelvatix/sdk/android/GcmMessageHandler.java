package com.pelvatix.sdk.android;

import android.os.Bundle;

/**
 * Handler for local notifications of incoming GCM messages.
 * 
 */
final class GcmMessageHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        // Needs a non-null bundle. A missing extra passes null on to the service.
        service.broadcastPushMessage(data
                .getParcelable(IntentExtra.PUSH_MESSAGE.getKey()));
    }
}
