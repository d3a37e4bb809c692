/*
 * Receives bitplace events from the SDK broadcast and only writes one info log line per event,
 * naming its type and bitplace ID; the held activity is not touched.
 */
package at.talbenix.iqmobileapp.activities;

import android.util.Log;

import com.pelvatix.sdk.android.broadcast.BroadcastListener;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;

class BitplaceEventListener implements BroadcastListener<BitplaceEvent> {
    final MainActivity activity;

    @Override
    public void onMessage(BitplaceEvent bitplaceEvent) { Log.i("MainActivity", "Received event of type: " + bitplaceEvent.getType() + "for bitplace with ID: " + bitplaceEvent.getBitplaceId());  }
    BitplaceEventListener(MainActivity mainActivity) { activity = mainActivity; }
}
