package at.talbenix.iqmobileapp.activities;

import android.util.Log;

import com.pelvatix.sdk.android.broadcast.a_2;
import com.pelvatix.sdk.android.datatypes.BitplaceEvent;

/**
 * Only logs each incoming SDK event with its type and ID, under the MainActivity tag.
 */
class BitplaceEventListener implements a_2<BitplaceEvent> {
    final MainActivity activity;

    @Override
    public void a(BitplaceEvent bitplaceEvent) { Log.i("MainActivity", "Received event of type: " + bitplaceEvent.a() + "for bitplace with ID: " + bitplaceEvent.b());  }
    BitplaceEventListener(MainActivity mainActivity) { activity = mainActivity; }
}
