package com.pelvatix.sdk.android;

/**
 * Posted right after each client task to lower the pending counter and trigger the idle check.
 */
class DecrementPendingTask implements Runnable {
	final PelvatixClient client;


	DecrementPendingTask(PelvatixClient aClient) {
		client = aClient;
	}


	@Override
	public void run() {
		synchronized (client.pendingTasksLock) {
			--client.pendingTasks;
		}
		client.onTaskFinished();
	}
}
