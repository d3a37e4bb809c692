// Stand-in for Play services' PutDataMapRequest (not served here): a DataMap to put at a path.
package com.google.android.gms.wearable;

public class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataRequest asPutDataRequest() {
        // The request shares this DataMap, so later puts still show in it; Play services snapshots
        // the map at this call.
        return new PutDataRequest(path, dataMap);
    }
}
