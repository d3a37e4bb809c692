// Stand-in for Play services' Wearable entry point (not served here): the watch is a device, so
// the message and data APIs only keep what the phone sends, for a run or a test to read back.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api("Wearable.API");
    public static final MessageApi MessageApi = new MessageApi();
    public static final DataApi DataApi = new DataApi();

    private Wearable() {
    }
}
