package com.pelvatix.sdk.android;

import com.pelvatix.sdk.android.broadcast.BroadcastListener;
import com.pelvatix.sdk.android.datatypes.PelvatixPushMessage;
import com.pelvatix.sdk.android.events.LoggableEventBuilder;

/**
 * Turns broadcast push messages into analytics events on the owning SDK's logger.
 */
class PushMessageForwarder implements BroadcastListener {

	final PelvatixSDK owner;

	PushMessageForwarder(PelvatixSDK owner) {
		this.owner = owner;
	}

	@Override
	public void onMessage(Object message) {
		// The message must be a non-null PelvatixPushMessage. Any other type fails the cast, and
		// null fails when its content is read.
		handlePushMessage((PelvatixPushMessage) message);
	}

	public void handlePushMessage(PelvatixPushMessage message) {
		LoggableEventBuilder builder = new LoggableEventBuilder()
				.setPushMessage(message);
		builder.setDescription("Received push: " + message.getContent());
		owner.analytics.logEvent(builder.build());
	}

}
