/*
 * Whenever the Instance ID token is refreshed, starts a service with IntentFactory's refresh-GCM
 * intent, passing null as its second argument.
 */
package com.pelvatix.sdk.android;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class PelvatixInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {

        Intent gcmRefreshIntent = IntentFactory.createRefreshGcmIntent(getApplicationContext(), null);

        startService(gcmRefreshIntent);
    }
}
