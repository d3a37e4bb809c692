/*
 * Reads every row of the CurrentlyInBitplace table into the shared set, then counts down the latch
 * so a waiting thread can continue.
 */
package com.pelvatix.sdk.android;

import android.database.Cursor;

import com.pelvatix.sdk.android.datatypes.Bitplace;

import java.util.Set;
import java.util.concurrent.CountDownLatch;

class LoadCurrentPelvatixTask implements Runnable {
	final BitplaceDatabase database;
	final Set pelvatix;
	final CountDownLatch latch;


	LoadCurrentPelvatixTask(BitplaceDatabase database, Set pelvatix, CountDownLatch latch) {
		this.database = database;
		this.pelvatix = pelvatix;
		this.latch = latch;
	}


	@Override
	public void run() {
		Cursor query = database.getReadableDatabase().query("CurrentlyInBitplace",null,  null, null, null, null, null);
		try {
			int num;
			// Loops by the row count instead of by moveToNext's return value.
			for (num = query.getCount(); num > 0; num--) {
				query.moveToNext();
				Bitplace bitplace = database.readBitplace(query);
				pelvatix.add(bitplace);

			}
		} finally {
			query.close();
			// Counting down in finally releases the waiter even if reading a row throws.
			latch.countDown();
		}
	}
}
