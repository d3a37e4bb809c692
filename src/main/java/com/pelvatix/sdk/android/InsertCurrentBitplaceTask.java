/*
 * Writes one CurrentlyInBitplace row from a bitplace's id, foreign id, position and radius, and
 * adds the beacon columns only when the bitplace is a BeaconBitplace.
 */
package com.pelvatix.sdk.android;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelvatix.sdk.android.datatypes.BeaconBitplace;
import com.pelvatix.sdk.android.datatypes.Bitplace;

/**
 * Records that the device is in a bitplace.
 */
class InsertCurrentBitplaceTask implements Runnable {
	final BitplaceDatabase database;
	final Bitplace bitplace;

	InsertCurrentBitplaceTask(BitplaceDatabase database, Bitplace bitplace) {
		this.database = database;
		this.bitplace = bitplace;
	}

	@Override
	public void run() {
		ContentValues row = new ContentValues();
		row.put("bitplace_id", bitplace.getBitplaceId());
		row.put("foreign_id", bitplace.getForeignId());
		row.put("latitude", bitplace.getLatitude());
		row.put("longitude", bitplace.getLongitude());
		row.put("radius", bitplace.getRadius());
		// For plain geo bitplaces, is_beacon and the beacon columns are left out of the row, so
		// they take the columns' defaults.
		if (bitplace instanceof BeaconBitplace) {
			BeaconBitplace beacon = (BeaconBitplace) bitplace;
			row.put("is_beacon", 1);
			row.put("beacon_uuid", beacon.getUuid());
			row.put("beacon_major", beacon.getMajor());
			row.put("beacon_minor", beacon.getMinor());
		}
		// CONFLICT_REPLACE makes a row that clashes with a table constraint overwrite the old row
		// instead of failing.
		database.getWritableDatabase().insertWithOnConflict("CurrentlyInBitplace", null, row, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
