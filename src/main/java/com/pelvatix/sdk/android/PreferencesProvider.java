/*
 * Declares one method that supplies a MonitoringPreferences object.
 */
package com.pelvatix.sdk.android;

interface PreferencesProvider {
    MonitoringPreferences getPreferences();
}
