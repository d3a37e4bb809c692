/*
 * Receives push-message broadcasts through LocalBroadcastManager and hands the PelvatixPushMessage
 * parcelable stored under the PUSH_MESSAGE extra key to a BroadcastListener. It follows the same
 * pattern as the bitplace-event receiver, with a different action and key.
 */
package com.pelvatix.sdk.android.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvatix.sdk.android.IntentAction;
import com.pelvatix.sdk.android.IntentExtra;
import com.pelvatix.sdk.android.datatypes.PelvatixPushMessage;

public class PelvatixPushMessageBroadcastReceiver extends ListenerBroadcastReceiver<PelvatixPushMessage> {

    @Override
    protected PelvatixPushMessage extractPayload(Bundle extras) {
        return extractPushMessage(extras);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    protected PelvatixPushMessageBroadcastReceiver(Context context, String action, BroadcastListener<PelvatixPushMessage> listener) {
        super(context, action, listener);
    }

    protected PelvatixPushMessage extractPushMessage(Bundle extras) {
        return extras.getParcelable(IntentExtra.PUSH_MESSAGE.getKey());
    }

    /**
     * The receiver is registered for PUSH_MESSAGE_RECEIVED inside the constructor, so the returned
     * instance is already listening.
     */
    public static PelvatixPushMessageBroadcastReceiver create(Context context, BroadcastListener<PelvatixPushMessage> listener) {
        return new PelvatixPushMessageBroadcastReceiver(context, IntentAction.PUSH_MESSAGE_RECEIVED.getAction(), listener);
    }

}
