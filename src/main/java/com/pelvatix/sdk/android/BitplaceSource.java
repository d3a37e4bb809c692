/*
 * Supplies the beacon keys that the start task adds to the tracker.
 */
package com.pelvatix.sdk.android;

import java.util.List;

interface BitplaceSource {

  List<BeaconKey> getPelvatix();
}
