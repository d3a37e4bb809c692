/*
 * Reads every beacon_uuid of customer_beacon_uuid into the caller's list on the thread that runs
 * the task. The caller waits on the latch and reads the list only after await returns.
 */
package com.pelvatix.sdk.android;

import android.database.Cursor;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Loads the stored beacon uuids of the customer, then releases the latch.
 */
class LoadBeaconUuidsTask implements Runnable {
	final BitplaceDatabase database;
	final List<String> results;
	final CountDownLatch latch;

	LoadBeaconUuidsTask(BitplaceDatabase database, List<String> results, CountDownLatch latch) {
		this.database = database;
		this.results = results;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			Cursor cursor = database.getReadableDatabase().query("customer_beacon_uuid", new String[]{"beacon_uuid"}, null, null, null, null, null);
			try {
				while (cursor.moveToNext()) {
					results.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		} finally {
			// Counted down in finally so the waiting caller is released even when the query
			// throws; the list is then left empty or partial.
			latch.countDown();
		}
	}
}
