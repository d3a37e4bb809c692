/*
 * Service command that asks the bound service's communicator for channel preferences and replies
 * through the ResultReceiver taken from the request bundle.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

final class GetChannelPreferencesCommand implements ServiceCommand {

    @Override
    public void execute(PelvatixService boundService, Bundle data) {

        ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        boundService.communicator.getChannelPreferences(new ChannelPreferencesResultCallback(this, receiver));
    }
}
