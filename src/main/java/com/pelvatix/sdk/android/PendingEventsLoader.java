/*
 * Loads pending bitplace events newer than the database's cutoff into the shared events list,
 * oldest first. Each one becomes a StoredEvent that pairs the row id with a rebuilt event. It runs
 * on a worker thread and releases the latch in every case, including an empty result or a failing
 * row. A waiting thread therefore must not assume events was filled.
 */
package com.pelvatix.sdk.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.pelvatix.sdk.android.datatypes.BitplaceEventBuilder;
import com.pelvatix.sdk.android.datatypes.EventType;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class PendingEventsLoader implements Runnable {
	final CountDownLatch latch;
	final BitplaceDatabase database;
	final List events;
	
	PendingEventsLoader(BitplaceDatabase database, List events, CountDownLatch latch) {
		this.database = database;
		this.events = events;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		SQLiteDatabase db = database.getReadableDatabase();
		// Null columns selects every column; ordering by event_timestamp ascending puts the oldest
		// event first.
		Cursor eventCursor = db.query("PendingBitplaceEvent", null,
		        "event_timestamp>?",
				new String[] { String.valueOf(database.eventCutoffSeconds())},
		        null, null, "event_timestamp");
		try {
			int count = eventCursor.getCount();
			// With nothing to load, the finally block still closes the cursor and counts down the
			// latch.
			if (count == 0) {
				return;
			}
			
			// Column indexes are looked up once, not for every row.
			int id = eventCursor.getColumnIndex(BaseColumns._ID);
			int eventType = eventCursor.getColumnIndex("event_type");
			int bitplaceId = eventCursor.getColumnIndex("bitplace_id");
			int foreignId = eventCursor.getColumnIndex("foreign_id");
			int trackingMode = eventCursor.getColumnIndex("tracking_mode");
			int latitude = eventCursor.getColumnIndex("event_latitude");
			int longitude = eventCursor.getColumnIndex("event_longitude");
			int timestamp = eventCursor.getColumnIndex("event_timestamp");
			
			for (int i = 0; i < count; ++i) {
				eventCursor.moveToNext();
				StoredEvent row = new StoredEvent();
				row.id = eventCursor.getLong(id);
				BitplaceEventBuilder evt = new BitplaceEventBuilder();
				// EventType.valueOf throws for a name with no matching constant, which ends the
				// load early; rows already added stay in the list.
				evt.setEventType(EventType.valueOf(eventCursor.getString(eventType)))
				    .setBitplaceId(eventCursor.getLong(bitplaceId))
				    .setForeignId(eventCursor.getString(foreignId))
				    .setTrackingMode(eventCursor.getString(trackingMode))
				    .setLatitude(eventCursor.getDouble(latitude))
				    .setLongitude(eventCursor.getDouble(longitude))
				    .setTimestamp(eventCursor.getLong(timestamp));
				row.event = evt.build();
				// Inserting at index i keeps cursor order; for an empty list this is the same as
				// appending.
				events.add(i, row);
			}
		} finally {
			eventCursor.close();
			latch.countDown();
		}		
	}
}
