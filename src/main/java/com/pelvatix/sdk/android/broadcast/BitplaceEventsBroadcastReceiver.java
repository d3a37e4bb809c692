/*
 * Receives bitplace-event broadcasts sent through LocalBroadcastManager and passes the
 * BitplaceEvent parcelable found under the BITPLACE_EVENT extra key to a BroadcastListener.
 */
package com.pelvatix.sdk.android.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvatix.sdk.android.IntentAction;
import com.pelvatix.sdk.android.IntentExtra;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;

public class BitplaceEventsBroadcastReceiver extends ListenerBroadcastReceiver<BitplaceEvent> {

    @Override
    protected BitplaceEvent extractPayload(Bundle extras) {
        return extractEvent(extras);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    protected BitplaceEventsBroadcastReceiver(Context context, String action, BroadcastListener<BitplaceEvent> listener) {
        super(context, action, listener);
    }

    protected BitplaceEvent extractEvent(Bundle extras) {
        return extras.getParcelable(IntentExtra.BITPLACE_EVENT.getKey());
    }

    /**
     * Constructing the receiver registers it right away for the BITPLACE_EVENT_NOTIFICATION
     * action, so no separate register call is needed before events reach the listener.
     */
    public static BitplaceEventsBroadcastReceiver create(Context context, BroadcastListener<BitplaceEvent> listener) {
        return new BitplaceEventsBroadcastReceiver(context, IntentAction.BITPLACE_EVENT_NOTIFICATION.getAction(), listener);
    }

}
