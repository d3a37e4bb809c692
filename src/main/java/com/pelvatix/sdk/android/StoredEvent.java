package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.BitplaceEvent;

/**
 * A bitplace event kept in the pending events table until it is reported, with its row id.
 */
class StoredEvent {
	/**
	 * The row id, kept so that this event's table row can be found again.
	 */
	long id;
	BitplaceEvent event;
}
