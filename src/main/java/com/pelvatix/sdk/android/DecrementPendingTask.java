/*
 * Lowers the client's pending-task count under its lock, then asks the client to check for
 * idleness.
 */
package com.pelvatix.sdk.android;

class DecrementPendingTask implements Runnable {
	final PelvatixClient client;


	DecrementPendingTask(PelvatixClient client) {
		this.client = client;
	}


	@Override
	public void run() {
		synchronized (client.pendingTasksLock) {
			--client.pendingTasks;
		}
		client.onTaskFinished();
	}
}
