package com.pelvatix.sdk.android;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes expired tracking regions, the bitplaces no region links any more and stale events.
 */
class ClearTrackingRegionsTask implements Runnable {
	final BitplaceDatabase database;

	ClearTrackingRegionsTask(BitplaceDatabase database) {
		this.database = database;
	}

	@Override
	public void run() {
		// One writable handle serves all three deletes.
		SQLiteDatabase db = database.getWritableDatabase();
		// Regions go first, because a bitplace is stale only once the regions linking it are gone.
		database.deleteExpiredTrackingRegions(db);
		database.deleteStalePelvatix(db);
		database.deleteStaleEvents(db);
	}
}
