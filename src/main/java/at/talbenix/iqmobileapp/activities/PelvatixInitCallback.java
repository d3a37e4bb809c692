package at.talbenix.iqmobileapp.activities;

import android.util.Log;

import at.talbenix.iqmobileapp.utils.AppUtils;

import com.pelvatix.sdk.android.ah;
import com.pelvatix.sdk.android.ai;
import com.pelvatix.sdk.android.ak;

class PelvatixInitCallback implements ah<Void> {
    final MainActivity activity;

    @Override
    public void a(int i, Void aVoid) {
        // Only a successful status touches the SDK instance; failure just logs.
        if (ak.a(i).b()) {
            Log.d("ApplicationObject", "initPelvatixSDK - SUCCESSFULL");
            ai sdk = ai.b();

            // The geofencing setting is read at each callback, so the stored value decides which
            // call runs.
            if (AppUtils.isGeofencingEnabled(activity.getApplicationContext())) {
                sdk.c();
            } else {
                sdk.d();
            }
        }
        else {
            Log.d("ApplicationObject", "initPelvatixSDK - UNSUCCESSFULL");
        }
    }

    PelvatixInitCallback(MainActivity mainActivity) { activity = mainActivity; }
}
