// Stand-in for Google Analytics' Tracker (Play services, not served here): takes the screen name
// and the hits the app sends, and reports nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void setScreenName(String screenName) {
    }

    /**
     * Drops the hit; Analytics dispatches it.
     */
    public void send(Map<String, String> hit) {
    }
}
