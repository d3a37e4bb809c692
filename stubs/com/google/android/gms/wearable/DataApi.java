// Stand-in for Play services' Wearable DataApi (not served here): keeps each data item put on a
// connected client; a put on a client not connected fails and keeps nothing.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class DataApi {
    static final int API_NOT_CONNECTED = 17;

    public interface DataItemResult extends Result {
    }

    private final List<PutDataRequest> items = new ArrayList<>();

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        final Status status = client.isConnected() ? Status.SUCCESS : new Status(API_NOT_CONNECTED);
        if (status.isSuccess()) {
            synchronized (items) {
                // Items stay in this process; Play services syncs them to connected nodes.
                items.add(request);
            }
        }
        return new PendingResult<DataItemResult>(new DataItemResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    /** The data items put so far, oldest first. */
    public List<PutDataRequest> getPutDataItems() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }
}
