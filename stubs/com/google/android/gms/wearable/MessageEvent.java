// Stand-in for Play services' Wearable MessageEvent (not served here): a message as the watch
// sends it (path, sending node, payload); a run or test builds one and hands it to the service.
package com.google.android.gms.wearable;

public class MessageEvent {
    private final String path;
    private final String sourceNodeId;
    private final byte[] data;

    public MessageEvent(String path, String sourceNodeId, byte[] data) {
        this.path = path;
        this.sourceNodeId = sourceNodeId;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public String getSourceNodeId() {
        return sourceNodeId;
    }

    public byte[] getData() {
        return data;
    }
}
