/*
 * Handles the local "registrationComplete" broadcast that ApplicationObject registers for,
 * applying the user's current push setting. It registers the device with PushNotificationManager
 * when notifications are enabled and unregisters it otherwise.
 */
package at.talbenix.iqmobileapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import at.talbenix.iqmobileapp.push.PushNotificationManager;
import at.talbenix.iqmobileapp.utils.AppUtils;

class RegistrationReceiver extends BroadcastReceiver {
    final ApplicationObject application;

    RegistrationReceiver(ApplicationObject application) {
        this.application = application;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The setting is read again on every broadcast, so a change made since the previous one
        // takes effect the next time the broadcast arrives.
        if (AppUtils.isPushNotificationsEnabled(application.getApplicationContext())) {
            PushNotificationManager.registerDevice(application.getApplicationContext());
        } else {
            PushNotificationManager.unregisterDevice(application.getApplicationContext());
        }
    }
}
