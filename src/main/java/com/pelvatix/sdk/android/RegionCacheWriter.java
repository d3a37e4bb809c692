/*
 * Writes one cached tracking region row on a worker thread and links its geo and beacon pelvatix
 * to the new row id. All three writes happen inside one write transaction.
 */
package com.pelvatix.sdk.android;

import android.database.sqlite.SQLiteDatabase;

import com.pelvatix.sdk.android.datatypes.CacheTrackingRegion;
import com.pelvatix.sdk.android.datatypes.UpdateRegionBitplace;

/**
 * Writes one cached tracking region and its pelvatix.
 */
class RegionCacheWriter implements Runnable {
	final BitplaceDatabase database;
	final CacheTrackingRegion region;
	final int regionType;
	
	RegionCacheWriter(BitplaceDatabase database, CacheTrackingRegion region, int regionType) {
		this.database = database;
		this.region = region;
		this.regionType = regionType;
	}
	
	@Override
	public void run() {
		SQLiteDatabase sql = database.getWritableDatabase();
		sql.beginTransaction();
		try {
			// Both link inserts that follow need the generated row id, so this insert must come
			// first.
			long regionId = database.insertTrackingRegion(region.getLatitude(), region.getLongitude(), region.getRadius(), regionType, sql);
			database.insertRegionPelvatix(UpdateRegionBitplace.extractPelvatix(region.getPelvatix()), regionId, sql);
			// Beacon pelvatix are linked to the same region id as the geo pelvatix.
			database.insertRegionPelvatix(UpdateRegionBitplace.extractPelvatix(region.getBeaconPelvatix()), regionId, sql);
			// Without this call, endTransaction rolls back, so a failure in any insert leaves none
			// of the three writes in place.
			sql.setTransactionSuccessful();
		} finally {
			sql.endTransaction();
		}
	}
}
