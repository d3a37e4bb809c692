/*
 * Queries all columns of Bitplace with the given selection and arguments. Each row is turned into
 * a Bitplace through database.readBitplace and appended to the caller's list, which the caller
 * reads after the latch opens.
 */
package com.pelvatix.sdk.android;

import android.database.Cursor;

import com.pelvatix.sdk.android.datatypes.Bitplace;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Loads the bitplaces matching a where clause into a list, then releases the latch.
 */
class LoadBitplaceTask implements Runnable {
	final BitplaceDatabase database;
	final String where;
	final String[] args;
	final List<Bitplace> results;
	final CountDownLatch latch;

	LoadBitplaceTask(BitplaceDatabase database, String where, String[] args, List<Bitplace> results, CountDownLatch latch) {
		this.database = database;
		this.where = where;
		this.args = args;
		this.results = results;
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			// A null where returns every row; each ? in it takes the next entry of args.
			Cursor cursor = database.getReadableDatabase().query("Bitplace", null, where, args, null, null, null);
			try {
				while (cursor.moveToNext()) {
					results.add(database.readBitplace(cursor));
				}
			} finally {
				cursor.close();
			}
		} finally {
			latch.countDown();
		}
	}
}
