// Stand-in for the Adjust attribution SDK (an ad service, not served here): takes the config and
// the foreground changes, and reports nothing.
package com.adjust.sdk;

public class Adjust {
    /**
     * These bodies are empty, so nothing is tracked or sent, unlike the Adjust SDK.
     */
    public static void onCreate(AdjustConfig adjustConfig) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
