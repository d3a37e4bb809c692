/*
 * Writes one bitplace event as a row of the PendingBitplaceEvent table: its type name, ids,
 * tracking mode, coordinates and a timestamp in seconds.
 */
package com.pelvatix.sdk.android;

import android.content.ContentValues;

import com.pelvatix.sdk.android.datatypes.BitplaceEvent;

import java.util.Date;
import java.util.concurrent.TimeUnit;

class InsertBitplaceEventTask implements Runnable {

  final BitplaceDatabase database;
  final BitplaceEvent event;

  InsertBitplaceEventTask(BitplaceDatabase database, BitplaceEvent event) {
    this.database = database;
    this.event = event;
  }

  @Override
  public void run() {
    // The capacity matches the six columns put before the timestamp; ContentValues grows to hold
    // the seventh.
    ContentValues row = new ContentValues(6);
    row.put("event_type", event.getType().toString());
    row.put("bitplace_id", event.getBitplaceId());
    row.put("foreign_id", event.getForeignId());
    row.put("tracking_mode", event.getTrackingMode());
    row.put("event_latitude", event.getLatitude());
    row.put("event_longitude", event.getLongitude());
    // A missing timestamp falls back to the time of insertion.
    Date ts = event.getTimestamp() != null ? event.getTimestamp() : new Date(System.currentTimeMillis());
    // Truncated to whole seconds: for example, 1500 ms becomes 1.
    long tsSeconds = TimeUnit.MILLISECONDS.toSeconds(ts.getTime());
    row.put("event_timestamp", tsSeconds);
    database.getWritableDatabase().insert("PendingBitplaceEvent", null, row);
  }
}
