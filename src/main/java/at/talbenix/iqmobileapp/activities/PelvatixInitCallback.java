/*
 * Handles the result of SDK initialisation. On success it brings location tracking in line with
 * the app's geofencing setting; on failure it only logs.
 */
package at.talbenix.iqmobileapp.activities;

import android.util.Log;

import at.talbenix.iqmobileapp.utils.AppUtils;

import com.pelvatix.sdk.android.CompletionCallback;
import com.pelvatix.sdk.android.PelvatixSDK;
import com.pelvatix.sdk.android.ResultCode;

class PelvatixInitCallback implements CompletionCallback<Void> {
    final MainActivity activity;

    @Override
    public void onResult(int resultCode, Void result) {
        if (ResultCode.fromCode(resultCode).isSuccess()) {
            Log.d("ApplicationObject", "initPelvatixSDK - SUCCESSFULL");
            PelvatixSDK sdk = PelvatixSDK.getInstance();

            // The stored setting is checked each time initialisation succeeds. Turning geofencing
            // off therefore stops any tracking that may already be running.
            if (AppUtils.isGeofencingEnabled(activity.getApplicationContext())) {
                sdk.startTracking();
            } else {
                sdk.stopTracking();
            }
        }
        else {
            // A failed initialisation leaves tracking as it was.
            Log.d("ApplicationObject", "initPelvatixSDK - UNSUCCESSFULL");
        }
    }

    PelvatixInitCallback(MainActivity mainActivity) { activity = mainActivity; }
}
