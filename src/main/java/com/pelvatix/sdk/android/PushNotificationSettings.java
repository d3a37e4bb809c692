/*
 * Plain holder filled by PreferencesStore.getPushNotificationSettings; fields start disabled, zero
 * and null.
 */
package com.pelvatix.sdk.android;

class PushNotificationSettings {
    boolean enabled = false;
    int icon = 0;
    String onClickAction = null;
    int titleResId = 0;
    int textResId = 0;
}
