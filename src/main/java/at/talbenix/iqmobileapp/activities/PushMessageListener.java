package at.talbenix.iqmobileapp.activities;

import android.util.Log;

import com.pelvatix.sdk.android.broadcast.a_2;
import com.pelvatix.sdk.android.datatypes.PelvatixPushMessage;

class PushMessageListener implements a_2<PelvatixPushMessage> {
    final MainActivity activity;

    @Override
    public void a(PelvatixPushMessage pelvatixPushMessage) { pelvatixPushMessage.e(); Log.i("MainActivity", "Push notification received from Pelvatix"); }
    PushMessageListener(MainActivity mainActivity) { activity = mainActivity; }
}
