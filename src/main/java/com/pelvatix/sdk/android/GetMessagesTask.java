/*
 * Fetches a page of messages on an AsyncTask background thread. For distance sorting, it first
 * resolves a location from the service's monitoring coordinator and falls back to a fused location
 * client. The reply is sent by MessagesResultCallback, which reads this task's receiver field.
 */
package com.pelvatix.sdk.android;

import android.location.Location;
import android.os.AsyncTask;
import android.os.ResultReceiver;

class GetMessagesTask extends AsyncTask<Void, Void, Void> {

    final GetMessagesCommand command;
    final DistanceMode sortType;
    final PelvatixService service;
    final int pageOrigin;
    final int pageSize;
    final HiddenMessagesMode filterOptions;
    final ResultReceiver receiver;

    GetMessagesTask(GetMessagesCommand command, DistanceMode sortType, PelvatixService service, int pageOrigin, int pageSize, HiddenMessagesMode filterOptions, ResultReceiver receiver) {

        this.command = command;
        this.sortType = sortType;
        this.service = service;
        this.pageOrigin = pageOrigin;
        this.pageSize = pageSize;
        this.filterOptions = filterOptions;
        this.receiver = receiver;
    }

    @Override
    protected Void doInBackground(Void... unused) {

        // Stays null for any sort mode other than DISTANCE, so the communicator then gets a null
        // location.
        Location lastLocation = null;
        if (sortType == DistanceMode.DISTANCE) {

            MonitoringCoordinator monitoring = service.monitoring;
            // The service may have no monitoring coordinator, so it is null-checked first.
            if (monitoring != null) lastLocation = monitoring.getLastLocation();

            // Fallback used when monitoring is absent or has no location yet.
            if (lastLocation == null) {
                FusedLocationClient locationProvider = new FusedLocationClient(service.getApplicationContext());
                lastLocation = locationProvider.getLastLocation();
            }
        }

        service.communicator.getMessages(pageOrigin, pageSize, sortType, filterOptions, lastLocation, new MessagesResultCallback(this));
        // Nothing is passed to onPostExecute; the result travels through the callback instead.
        return null;
    }
}
