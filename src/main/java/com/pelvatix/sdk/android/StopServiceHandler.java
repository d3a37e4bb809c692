/*
 * Idle shutdown timer for the service. Each restartTimer call replaces any pending stop message
 * with one due five seconds later. When that message arrives, the service stops itself only if it
 * reports idle.
 */
package com.pelvatix.sdk.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

class StopServiceHandler extends Handler {

    private static final int STOP_MESSAGE_ID = 160;

    final PelvatixService service;
    final long timeoutMillis = TimeUnit.SECONDS.toMillis(5);

    StopServiceHandler(PelvatixService service, Looper looper) {

        super(looper);
        this.service = service;
    }

    void restartTimer() {

        // Removing the pending message first keeps at most one stop scheduled, so repeated calls
        // push the deadline back.
        removeMessages(STOP_MESSAGE_ID);
        Message msg = obtainMessage(STOP_MESSAGE_ID);
        sendMessageDelayed(msg, timeoutMillis);
    }

    @Override
    public void handleMessage(Message msg) {

        // A busy service is not stopped here, and no new stop message is scheduled.
        if (msg.what == STOP_MESSAGE_ID && service.isIdle()) {
            service.stopSelf();
        }
    }
}
