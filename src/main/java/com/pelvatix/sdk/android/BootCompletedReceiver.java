/*
 * Handles every broadcast it receives the same way, without looking at the intent's action. It
 * starts PelvatixService with IntentFactory's restore intent, whose onCreate restores tracking
 * from persisted preferences.
 */
package com.pelvatix.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

	/**
	 * Starts the {@link PelvatixService} with a restore intent.
	 */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Intent restoreIntent = IntentFactory.createRestoreIntent(context);
        context.startService(restoreIntent);
    }
}
