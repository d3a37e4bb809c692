/*
 * Two helpers for the tag library: one checks whether a service class is among the running
 * services the ActivityManager reports, matched by class name, and the other reads the tag service
 * base URL from the default shared preferences.
 */
package com.lanneria.nearspeaklibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {

    /** Preference holding the tag service's base URL; unset means the default host. */
    public static final String PREFERENCE_TAG_SERVICE_URL = "NEARSPEAK_BASE_API_URL";
    public static final String DEFAULT_TAG_SERVICE_URL = "https://api.tagservice.example";

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String getTagServiceUrl(Context context) {
        // Request paths are appended to this value as is, so a stored base that ends in a slash
        // gives a doubled slash in the URL.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREFERENCE_TAG_SERVICE_URL, DEFAULT_TAG_SERVICE_URL);
    }
}
