/*
 * Callback with a single onIdle notification that takes no arguments.
 */
package com.pelvatix.sdk.android;

interface IdleListener {
    void onIdle();
}
