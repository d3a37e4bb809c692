package com.pelvatix.sdk.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages (com.google.android.c2dm.intent.RECEIVE) and hands each to
 * PelvatixGCMIntentService under a wake lock, which the service releases when done.
 */
public class PelvatixGCMBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// An explicit component in this app's package, so only PelvatixGCMIntentService receives
		// the intent.
		ComponentName comp = new ComponentName(context.getPackageName(), PelvatixGCMIntentService.class.getName());
		// setComponent changes the received intent in place and returns it.
		startWakefulService(context, intent.setComponent(comp));
	}
}
