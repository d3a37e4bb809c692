/*
 * Reads a search centre, a radius and bitplace types from the request bundle, asks the
 * communicator for bitplaces there, and replies through the request's ResultReceiver.
 */
package com.pelvatix.sdk.android;

import android.os.Bundle;
import android.os.ResultReceiver;

final class NearbyPelvatixCommand implements ServiceCommand {

    @Override
    public void execute(PelvatixService boundService, Bundle data) {

        double latitude = data.getDouble(IntentExtra.LATITUDE.getKey());
        double longitude = data.getDouble(IntentExtra.LONGITUDE.getKey());
        double radius = data.getDouble(IntentExtra.RADIUS.getKey());
        // Passed through unchanged; like the double extras above, it reads as 0 when missing.
        int bitplaceTypes = data.getInt(IntentExtra.BITPLACE_TYPES.getKey());

        ResultReceiver receiver = PelvatixCommand.getReceiver(data);
        boundService.communicator.findPelvatix(latitude, longitude, radius, bitplaceTypes, new PelvatixResultCallback(this, receiver));
    }
}
