/*
 * Resolves a beacon key to a result that may hold a bitplace.
 */
package com.pelvatix.sdk.android;

interface BitplaceLookup {

  BeaconBitplaceResult lookup(BeaconKey key);
}
