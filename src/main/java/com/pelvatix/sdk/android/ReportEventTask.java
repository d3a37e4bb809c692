/*
 * Reports one bitplace event after first draining older stored events, and stores the event for
 * later if it was not sent.
 */
package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.datatypes.BitplaceEvent;
import com.pelvatix.sdk.android.backend.BitplaceEventRequest;

class ReportEventTask implements Runnable {
	final PelvatixClient client;
	final BitplaceEvent event;


	ReportEventTask(PelvatixClient client, BitplaceEvent event) {
		this.client = client;
		this.event = event;
	}


	@Override
	public void run() {
		boolean success = false;
		boolean allStoredEventsReported = client.sendStoredEvents();
		// This event is sent only once the backlog is clear; if any stored event fails, this one
		// is stored without being sent.
		if (allStoredEventsReported) {
			BitplaceEventRequest request = new BitplaceEventRequest(client.getAppId(), event);
			success = client.sendRequest(request);
			client.logReportedEvent(request, event);
		}
		if (!success) {
			client.database.storeEvent(event);
		}
	}
}
