package com.pelvatix.sdk.android;

import android.content.Intent;
import android.os.Bundle;

/**
 * Creates human readable descriptions of android Intents.
 */
public class IntentDescriber {

    /**
     * <p>Description of an Intent, including any Extras.</p>
     * <p><em>It is intended for logging.</em></p>
     */
    static String describeIntent(Intent i) {
        // The platform line separator, so each extra starts on its own line.
        String newline = System.getProperty("line.separator");
        StringBuilder description = new StringBuilder();
        // Starts with Intent.toString, e.g. "[Intent { ... }" followed by one "    key=value" line
        // per extra and a closing "]".
        description.append("[" + i);
        Bundle extras = i.getExtras();
        if (extras != null) {
            for (String key : i.getExtras().keySet()) {
                // Each value is printed through string concatenation, so null values print as
                // "null".
                description.append(newline + "    " + key + "=" + extras.get(key));
            }
        } else {
            description.append(" (no extras)");
        }
        description.append("]");
        return description.toString();
    }
}
