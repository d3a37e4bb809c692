/*
 * Removes the CurrentlyInBitplace rows whose bitplace_id equals the given bitplace's id; when no
 * row matches, nothing is deleted and no error is raised.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.Bitplace;

/**
 * Records that the device has left a bitplace.
 */
class DeleteCurrentBitplaceTask implements Runnable {
	final BitplaceDatabase database;
	final Bitplace bitplace;

	DeleteCurrentBitplaceTask(BitplaceDatabase database, Bitplace bitplace) {
		this.database = database;
		this.bitplace = bitplace;
	}

	@Override
	public void run() {
		database.getWritableDatabase().delete("CurrentlyInBitplace", "bitplace_id=?",
				new String[]{String.valueOf(bitplace.getBitplaceId())});
	}
}
