/*
 * Declares a start hook and a stop hook, neither taking arguments nor returning results.
 */
package com.pelvatix.sdk.android;

interface TrackingCallback {
    void start();
    void stop();
}
