/*
 * When run, writes one Bitplace with its timestamp to the database inside a single transaction.
 */
package com.pelvatix.sdk.android;

import android.database.sqlite.SQLiteDatabase;

import com.pelvatix.sdk.android.datatypes.Bitplace;

class DatabaseWriteTask implements Runnable {

    final BitplaceDatabase helper;
    final Bitplace place;
    final long timestamp;

    DatabaseWriteTask(BitplaceDatabase helper, Bitplace place, long timestamp) {
        this.helper = helper;
        this.place = place;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            // If upsertBitplace throws, the transaction is never marked successful, so
            // endTransaction rolls the write back and the exception leaves run.
            helper.upsertBitplace(place, writableDatabase, timestamp);
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }
}
