/*
 * Runs as a Runnable on a worker thread. It queries cached tracking regions of one type that are
 * fresh and roughly near the center, and keeps those within 80% of their radius. The first
 * candidate in RegionDistanceComparator order is added to results along with its pelvatix. The
 * latch is counted down whatever happens, so a waiting thread must check results. Nothing is added
 * when the query returns no rows, and null is added when rows exist but none is close enough.
 */
package com.pelvatix.sdk.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvatix.sdk.android.datatypes.CacheTrackingRegion;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

/**
 * Finds the nearest cached tracking region of the given type and adds it, with its pelvatix, to
 * results.
 */
class NearestRegionLoader implements Runnable {
	final BitplaceDatabase database;
	final double centerLatitude;
	final int regionType;
	final double centerLongitude;
	/**
	 * Shared output list; this runnable adds at most one element to it.
	 */
	final ArrayList results;
	final CountDownLatch latch;
	
	NearestRegionLoader(BitplaceDatabase database, double centerLat, int regionType, double centerLong, ArrayList results, CountDownLatch latch) {
		this.database = database;
		this.centerLatitude = centerLat;
		this.regionType = regionType;
		this.centerLongitude = centerLong;
		this.results = results;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		StringBuilder sql = new StringBuilder();
		ArrayList<String> params = new ArrayList<String>();
		/*
		 * The query pre-filters cached regions by latitude distance only; the exact
		 * distance to each candidate is checked below.
		 */
		//latitude
		sql.append("SELECT * FROM tracking_region\n");
		// The latitude gap is compared with each row's radius times a fixed factor, passed in as a
		// bound parameter.
		sql.append("WHERE abs(center_latitude - ?) < radius * ?\n");
		params.add(String.valueOf(centerLatitude));
		params.add(String.valueOf(7.272727272727273e-06));
		
		//bitplace types
		sql.append("AND bitplace_types = ?\n");
		params.add(String.valueOf(regionType));
		
		// retrieved
		sql.append("AND retrieved > ?\n");
		// Rows retrieved at or before the database's cutoff are ignored as stale.
		params.add(String.valueOf(database.trackingRegionCutoffSeconds()));
		
		sql.append("LIMIT 100");
		SQLiteDatabase db = database.getReadableDatabase();
		// Every exit path ends this transaction in the finally block, and it commits only where
		// setTransactionSuccessful was reached.
		db.beginTransaction();
		Cursor regions = db.rawQuery(sql.toString(), params.toArray(new String[params.size()]));	
		try {
			// With no rows, the method returns without touching results; the finally block still
			// closes the cursor, ends the transaction and releases the latch.
			if (regions.getCount() == 0) {
				db.setTransactionSuccessful();
				return;
			}
			
			// A TreeSet drops any element its comparator ranks equal to one already present, so
			// only one of a tie survives.
			Set<CacheTrackingRegion> nearestCandidates = new TreeSet<CacheTrackingRegion>(new RegionDistanceComparator(this));
			while (regions.moveToNext()) {
				CacheTrackingRegion region = database.readTrackingRegion(regions);
				// Example: a region of radius 1000 m counts as nearby only when its center is
				// under 800 m away.
				boolean isNearby = database.distanceMeters(centerLatitude, centerLongitude, region.getLatitude(), region.getLongitude()) < (0.8*region.getRadius());
				if (isNearby) {
					nearestCandidates.add(region);	
				}
			}
			
			
			CacheTrackingRegion region;
			if (nearestCandidates.size() == 0) {
				region = null;
			} else {
				region = nearestCandidates.iterator().next();
				// The pelvatix are read within the same transaction as the region row.
				region.addPelvatix(database.getPelvatixForRegion(region.getId(), db));
			}
			db.setTransactionSuccessful();
			// region is null here when no candidate passed the 80% test.
			this.results.add(region);
		} finally {
			regions.close();
			db.endTransaction();
			latch.countDown();
		}
	}
}
