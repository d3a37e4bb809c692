/*
 * Clears customer_beacon_uuid and inserts the given uuids inside one transaction, so readers see
 * either the old set or the complete new one. An empty list leaves the table empty.
 */
package com.pelvatix.sdk.android;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Replaces the stored beacon uuids of the customer.
 */
class ReplaceBeaconUuidsTask implements Runnable {
	final BitplaceDatabase database;
	final List<String> uuids;

	ReplaceBeaconUuidsTask(BitplaceDatabase database, List<String> uuids) {
		this.database = database;
		this.uuids = uuids;
	}

	@Override
	public void run() {
		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("customer_beacon_uuid", null, null);
			for (String uuid : uuids) {
				ContentValues row = new ContentValues(1);
				row.put("beacon_uuid", uuid);
				db.insertWithOnConflict("customer_beacon_uuid", null, row, SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
		} finally {
			// If setTransactionSuccessful was not reached, as when an insert throws,
			// endTransaction rolls back and the old uuids stay.
			db.endTransaction();
		}
	}
}
