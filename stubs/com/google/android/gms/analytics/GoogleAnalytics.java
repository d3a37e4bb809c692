// Stand-in for Google Analytics (Play services, not served here): makes trackers that take the
// hits they are sent and report nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Ignores the config, unlike Analytics.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
