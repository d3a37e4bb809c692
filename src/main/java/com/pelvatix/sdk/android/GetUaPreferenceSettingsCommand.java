/*
 * Service command that asks the communicator for the UA preference settings and replies through
 * the ResultReceiver taken from the request bundle.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

final class GetUaPreferenceSettingsCommand implements ServiceCommand {

    @Override
    public void execute(PelvatixService boundService, Bundle data) {

        ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        boundService.communicator.getUaPreferenceSettings(new UaPreferenceSettingsResultCallback(this, receiver));
    }
}
