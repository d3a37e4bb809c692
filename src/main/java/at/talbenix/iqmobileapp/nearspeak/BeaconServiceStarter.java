/*
 * When run, builds a NearSpeakManager from the stored context and receiver, and stores it in the
 * receiver's manager field so the receiver holds the new instance.
 */
package at.talbenix.iqmobileapp.nearspeak;

import android.content.Context;

import com.lanneria.nearspeaklibrary.NearSpeakManager;

class BeaconServiceStarter implements Runnable {
    final NearSpeakBootReceiver receiver;
    final Context context;

    BeaconServiceStarter(NearSpeakBootReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        receiver.manager = new NearSpeakManager(context, receiver, true, true);
    }
}
