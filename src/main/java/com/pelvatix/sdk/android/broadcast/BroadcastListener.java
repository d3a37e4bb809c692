/*
 * Callback that receives each payload a listener-based broadcast receiver extracts.
 */
package com.pelvatix.sdk.android.broadcast;

public interface BroadcastListener<T> {

    void onMessage(T message);

}
