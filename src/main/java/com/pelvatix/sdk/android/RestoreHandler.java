package com.pelvatix.sdk.android;

import android.os.Bundle;

/**
 * Handler for the restore command; it performs no work.
 */
final class RestoreHandler implements ServiceCommand {

    /**
     * Neither the service nor the bundle is touched, so the bundle may be null.
     */
    @Override
    public void execute(final PelvatixService service, final Bundle data) {

    }
}
