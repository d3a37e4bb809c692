/*
 * Runnable that sends one text message back to the watch on its own thread. It connects the
 * captured API client for at most 10 seconds, sends the message with no payload to the service's
 * current nodeId, then disconnects.
 */
package at.talbenix.iqmobileapp;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

class MessageSender implements Runnable {

    final WearListenerPhoneService service;
    final String message;
    // The client of the message being answered; a later message replaces the service's field.
    final GoogleApiClient googleApiClient;
    MessageSender(WearListenerPhoneService service, String message) {
        this.service = service;
        this.message = message;
        this.googleApiClient = service.googleApiClient;
    }

    @Override
    public void run() {
        // Blocking is acceptable here because run executes on the thread started by
        // sendWearMessage, not on the main thread.
        googleApiClient.blockingConnect(10000, TimeUnit.MILLISECONDS);
        Wearable.MessageApi.
                sendMessage(googleApiClient, service.nodeId, message, null);
        googleApiClient.disconnect();
    }

}
