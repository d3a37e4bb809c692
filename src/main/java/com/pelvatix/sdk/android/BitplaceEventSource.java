package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;

import java.util.Collection;
import java.util.Set;

/**
 * getPelvatix reflects the set as changed by detectEvents.
 */
interface BitplaceEventSource {
	Collection<BitplaceEvent> detectEvents();
	Set<Bitplace> getPelvatix();
}
