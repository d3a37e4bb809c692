package com.pelvatix.sdk.android;

/**
 * Creates every table afresh, dropping what they held.
 */
class CreateTablesTask implements Runnable {
	final BitplaceDatabase database;

	CreateTablesTask(BitplaceDatabase database) {
		this.database = database;
	}

	@Override
	public void run() {
		// Runs onCreate on demand, not only when the database is first opened, to reset the
		// tables.
		database.onCreate(database.getWritableDatabase());
	}
}
