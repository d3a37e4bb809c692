/*
 * Listens for push messages broadcast by the SDK and writes one info log line per message under
 * the MainActivity tag. Nothing in the activity changes.
 */
package at.talbenix.iqmobileapp.activities;

import android.util.Log;

import com.pelvatix.sdk.android.broadcast.BroadcastListener;
import com.pelvatix.sdk.android.datatypes.PelvatixPushMessage;

class PushMessageListener implements BroadcastListener<PelvatixPushMessage> {
    final MainActivity activity;

    @Override
    public void onMessage(PelvatixPushMessage pelvatixPushMessage) { pelvatixPushMessage.getContent(); Log.i("MainActivity", "Push notification received from Pelvatix"); }
    PushMessageListener(MainActivity mainActivity) { activity = mainActivity; }
}
