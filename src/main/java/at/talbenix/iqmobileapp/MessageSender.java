package at.talbenix.iqmobileapp;

import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

class MessageSender implements Runnable {

    final WearListenerPhoneService service;
    final String message;
    MessageSender(WearListenerPhoneService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        // Blocks for up to 10000 ms, so this must stay off the main thread. The send is attempted
        // whatever the connect result.
        service.googleApiClient.blockingConnect(10000, TimeUnit.MILLISECONDS);
        Wearable.MessageApi.
                sendMessage(service.googleApiClient, service.nodeId, message, null);
        // Disconnects after every single message.
        service.googleApiClient.disconnect();
    }

}
