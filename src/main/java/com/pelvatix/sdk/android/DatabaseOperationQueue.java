/*
 * Serialises database tasks on a single HandlerThread and counts those not yet finished. enqueue
 * raises the count before posting, and onTaskDone lowers it afterwards, so isIdle stays false from
 * the moment a task is queued until it has run.
 */
package com.pelvatix.sdk.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the database's tasks one after another on its own thread. Listeners are told on the main
 * thread each time the queue runs empty.
 */
class DatabaseOperationQueue {
	private final Handler handler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<IdleListener> listeners = new ArrayList<>();
	private int pending;

	DatabaseOperationQueue() {
		HandlerThread thread = new HandlerThread("BitplaceDatabaseQueue");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	void enqueue(final Runnable task) {
		synchronized (this) {
			pending++;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					// Placed in finally so a throwing task still lowers the count.
					onTaskDone();
				}
			}
		});
	}

	private void onTaskDone() {
		final List<IdleListener> toNotify;
		synchronized (this) {
			pending--;
			// With tasks A and B queued, pending goes 2, 1, 0, and only the step to 0 notifies.
			if (pending > 0 || listeners.isEmpty()) {
				return;
			}
			// Copies the listeners under the lock so that add or remove calls made during
			// notification cannot disturb the loop.
			toNotify = new ArrayList<>(listeners);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (IdleListener listener : toNotify) {
					listener.onIdle();
				}
			}
		});
	}

	synchronized boolean isIdle() {
		return pending == 0;
	}

	synchronized void addListener(IdleListener listener) {
		listeners.add(listener);
	}

	synchronized void removeListener(IdleListener listener) {
		listeners.remove(listener);
	}
}
