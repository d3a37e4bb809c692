/*
 * Dispatches messages by code to registered callbacks on its looper's thread, and keeps at most
 * one pending message per code.
 */
package com.pelvatix.sdk.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class MonitorHandler extends Handler {
    private final Map<Integer, MessageCallback> callbacks = new HashMap<>();

    public MonitorHandler(final Looper l) {
        super(l);
    }

    void registerCallback(MonitorMessage msg, MessageCallback cb) {
        // Registering a second callback for the same code replaces the first.
        this.callbacks.put(msg.code, cb);
    }

    void scheduleMessage(MonitorMessage msg, long delayMillis) {
        // If the code is already pending, the call is ignored and the earlier deadline stands.
        if (!hasMessages(msg.code)) {
            sendMessageDelayed(Message.obtain(this, msg.code), delayMillis);
        }
    }

    void cancelMessage(MonitorMessage msg) {
        if (hasMessages(msg.code)) {
            removeMessages(msg.code);
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        final MessageCallback cb = callbacks.get(msg.what);
        if (cb != null) {
            cb.onMessage(this, msg.what);
        } else {
            // Codes with no registered callback fall through to Handler's default handling.
            super.handleMessage(msg);
        }
    }
}
