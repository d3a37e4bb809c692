/*
 * Handles an Intent and returns whether it was one it recognized.
 */
package com.pelvatix.sdk.android;

import android.content.Intent;

interface IntentHandler {
    public boolean handleIntent(Intent intent);
}
