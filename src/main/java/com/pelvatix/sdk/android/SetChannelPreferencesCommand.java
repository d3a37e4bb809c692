/*
 * Reads channel preferences from the request bundle and asks the communicator to save them. The
 * callback gets the service so it can purge records and refresh monitoring afterwards.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.ChannelPreferences;

final class SetChannelPreferencesCommand implements ServiceCommand {

    @Override
    public void execute(PelvatixService boundService, Bundle data) {

        ChannelPreferences channelPreferences = data.getParcelable(IntentExtra.CHANNEL_PREFERENCES.getKey());

        ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        boundService.communicator.setChannelPreferences(channelPreferences, new SetChannelPreferencesCallback(this, receiver, boundService));
    }
}
