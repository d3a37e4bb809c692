/*
 * Creates a DetectorRegistry bound to the given callback; holds no state.
 */
package com.pelvatix.sdk.android;

class DetectorRegistryFactory {
    DetectorRegistry createRegistry(RegistryCallback registryCallback) {
        return new DetectorRegistry(registryCallback);
    }
}
