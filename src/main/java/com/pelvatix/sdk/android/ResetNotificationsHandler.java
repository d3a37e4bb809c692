/*
 * Empties the service's pending message collection; the request bundle is not read.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;

/**
 * Clears out the pending notifications.
 * 
 */
final class ResetNotificationsHandler implements ServiceCommand {

    @Override
    public void execute(final PelvatixService service, final Bundle data) {
        service.pendingMessages.clear();
    }
}
