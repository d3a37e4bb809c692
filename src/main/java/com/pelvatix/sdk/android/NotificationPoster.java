/*
 * Runnable that builds and shows one notification from a held builder each time it runs.
 */
package com.pelvatix.sdk.android;

import android.support.v4.app.NotificationCompat;

/**
 * Runnable that posts a notification with the given builder.
 * 
 */
class NotificationPoster implements Runnable {

	final PelvatixService service;

	final NotificationCompat.Builder builder;

	NotificationPoster(PelvatixService service, NotificationCompat.Builder builder) {
		this.service = service;
		this.builder = builder;
	}

	@Override
	public void run() {
		// The fixed id makes each post replace the previous notification shown with that id.
		this.service.getNotificationManager().notify(
				72832, this.builder.build());
	}

}
