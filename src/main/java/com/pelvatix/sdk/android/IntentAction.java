/*
 * Names the broadcast intent actions; getAction prefixes each constant name with the SDK's action
 * namespace, so renaming a constant changes its action string.
 */
package com.pelvatix.sdk.android;

public enum IntentAction {

    TRACKING_REGION_UPDATED,
    BITPLACE_EVENT_NOTIFICATION,
    PUSH_MESSAGE_RECEIVED;

    public String getAction() {

        // For example PUSH_MESSAGE_RECEIVED gives
        // com.pelvatix.sdk.android.intent.action.PUSH_MESSAGE_RECEIVED.
        return String.format("com.pelvatix.sdk.android.intent.action.%s", name());
    }
}
