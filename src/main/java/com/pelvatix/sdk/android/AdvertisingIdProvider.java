/*
 * Declares one way to fetch an advertising identifier, which may fail with SdkException.
 */
package com.pelvatix.sdk.android;

interface AdvertisingIdProvider {
    String getAdvertisingId() throws SdkException;
}
