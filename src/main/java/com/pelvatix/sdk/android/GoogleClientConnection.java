package com.pelvatix.sdk.android;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Lazily creates one client and reuses it across connect and disconnect cycles. connect must run
 * off the main thread.
 */
abstract class GoogleClientConnection {
    protected final Context context;
    private GoogleApiClient client;
    protected ConnectionResult lastResult;

	GoogleClientConnection(Context context) {
		this.context = context.getApplicationContext();
    }

    /**
     * Connects the client unless it is already connected. Must be invoked off the
     * main thread.
     */
    protected ConnectionResult connect() {
        Assertions.assertNotMainThread();
        ConnectionResult result;

        if (getClient().isConnected()) {
            // A connected client always has the result of the blockingConnect call that connected
            // it.
            Assertions.assertNotNull(lastResult);
            result = lastResult;
        } else {
            lastResult = getClient().blockingConnect();
            result = lastResult;
        }

        return result;
    }

	protected abstract GoogleApiClient createClient();

    protected GoogleApiClient getClient() {
        if (client == null) {
            client = createClient();
        }

        return client;
    }

    /**
     * Does nothing when not connected. Clearing lastResult forces the next connect to block again.
     */
    protected void disconnectClient() {
        if (getClient().isConnected()) {
            getClient().disconnect();
            lastResult = null;
        }
    }
}
