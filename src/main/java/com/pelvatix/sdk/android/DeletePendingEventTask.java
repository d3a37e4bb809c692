/*
 * Deletes one row, chosen by its _id, from the PendingBitplaceEvent table when it is run.
 */
package com.pelvatix.sdk.android;

import android.database.sqlite.SQLiteDatabase;

class DeletePendingEventTask implements Runnable {
    final long eventId;
    final BitplaceDatabase database;

    DeletePendingEventTask(BitplaceDatabase database, long eventId) {
        this.database = database;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        SQLiteDatabase db = this.database.getWritableDatabase();
        // The id goes in as a bound argument. If no row has that id, nothing is deleted.
        db.delete("PendingBitplaceEvent", "_id=?", new String[]{String.valueOf(this.eventId)});
    }
}
