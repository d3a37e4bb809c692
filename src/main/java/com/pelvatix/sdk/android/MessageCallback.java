package com.pelvatix.sdk.android;

/**
 * Abstraction of an event that can handle {@link android.os.Message} created inside {@link com.pelvatix.sdk.android.MonitorHandler}
 */
interface MessageCallback {
    /**
     * Called on the handler's thread with the code of the message being handled.
     */
    void onMessage(final MonitorHandler source, final int msgId);
}
