/*
 * Fetches a messaging token from InstanceID for the sender id in the app resources and stores it
 * for PushNotificationManager.registerDevice. It also records whether the fetch succeeded. The
 * work runs inside onHandleIntent, and a "registrationComplete" local broadcast follows every
 * attempt.
 */
package at.talbenix.iqmobileapp.push;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import at.talbenix.iqmobileapp.R;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    private static final String[] TOPICS = {"global"};
    private SharedPreferences preferences;

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Assigned on each intent, so the catch block can use it whenever getToken fails.
        preferences = PreferenceManager.getDefaultSharedPreferences(RegistrationIntentService.this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // The flag and the token are written before sendTokenToServer runs, which is the step
            // that does nothing.
            preferences.edit().putBoolean("PREFERENCE_GCM_SENT_TOKEN_TO_SERVER", true).apply();
            preferences.edit().putString("PREFERENCE_GCM_TOKEN", token).apply();

            Log.i("RegIntentService", "GCM Registration Token received");

            sendTokenToServer(token);
        } catch (Exception e) {
            // On failure, only the flag is reset. Any token stored earlier stays in place, so
            // registerDevice still uses it.
            Log.d("RegIntentService", "Failed to complete token refresh", e);
            // Mark the token as not sent.
            preferences.edit().putBoolean("PREFERENCE_GCM_SENT_TOKEN_TO_SERVER", false).apply();
        }

        // The broadcast is sent on success and failure alike, so receivers must check
        // PREFERENCE_GCM_SENT_TOKEN_TO_SERVER to tell the two apart.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Does nothing with the token.
     *
     * @param token The new token.
     */
    private void sendTokenToServer(String token) {
    }
}
