/*
 * Sends a tap on the reset-number control to SettingsActivity.onResetNumberClicked(). The
 * ButterKnife base class debounces repeat taps before it calls doClick().
 */
package at.talbenix.iqmobileapp.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ResetNumberClickListener extends DebouncingOnClickListener {
    final SettingsActivity$$ViewBinder binder;
    final SettingsActivity activity;

    public void doClick(View view) {
      activity.onResetNumberClicked();
    }

    ResetNumberClickListener(SettingsActivity$$ViewBinder viewBinder, SettingsActivity settingsActivity) {
        binder = viewBinder;
        activity = settingsActivity;
    }
}
