// Stand-in for Play services' Wearable MessageApi (not served here): keeps each message sent on a
// connected client (as a MessageEvent whose node is the target node); fails on a client not connected.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class MessageApi {
    private final List<MessageEvent> sent = new ArrayList<>();

    public PendingResult<Status> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        if (!client.isConnected()) {
            return new PendingResult<>(new Status(DataApi.API_NOT_CONNECTED));
        }
        synchronized (sent) {
            sent.add(new MessageEvent(path, nodeId, data));
        }
        return new PendingResult<>(Status.SUCCESS);
    }

    /** The messages sent so far, oldest first. */
    public List<MessageEvent> getSentMessages() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
