/*
 * Receives a DetectorRegistry's signal that its other sessions have all stopped.
 */
package com.pelvatix.sdk.android;

interface RegistryCallback {
    public void onAllStopped(DetectorRegistry registry);
}
