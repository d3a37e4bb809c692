/*
 * Supplies no keys; the monitor uses this type as its switch for region updates.
 */
package com.pelvatix.sdk.android;

import java.util.Collections;
import java.util.List;

class EmptyBitplaceSource implements BitplaceSource {

  @Override
  public List<BeaconKey> getPelvatix() {
    return Collections.emptyList();
  }
}
