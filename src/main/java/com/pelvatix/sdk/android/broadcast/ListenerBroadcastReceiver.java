/*
 * Base receiver that registers itself with LocalBroadcastManager for one action when constructed.
 * A subclass turns the intent extras into a typed payload, and the payload is then forwarded to
 * the listener.
 */
package com.pelvatix.sdk.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

abstract class ListenerBroadcastReceiver<T> extends BroadcastReceiver {

    private BroadcastListener<T> listener;

    protected ListenerBroadcastReceiver(Context context, String action, BroadcastListener<T> listener) {
        this.listener = listener;
        register(context, action);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        deliver(extractPayload(intent.getExtras()));
    }

    private void deliver(T message) {
        // A null listener is accepted at construction; broadcasts are then still received, but the
        // payload is dropped.
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    private void register(Context context, String action) {
        LocalBroadcastManager
                .getInstance(context)
                .registerReceiver(this, new IntentFilter(action));
    }

    protected abstract T extractPayload(Bundle extras);

}
