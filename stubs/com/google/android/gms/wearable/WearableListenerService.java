// Stand-in for Play services' WearableListenerService (not served here): a plain Service; the
// watch's messages are handed to onMessageReceived by whoever plays the watch (a run or a test).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Null here, so binding gets nothing; the Play services class returns a binder for event
        // delivery.
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
