/*
 * Wires the settings screen's views into a SettingsActivity and releases them again. bind looks up
 * each view by resource id in source, casts it to the field's type and stores it on the target. It
 * then gives the reset-phone-number button a click listener that calls the activity's
 * onResetNumberClicked. unbind nulls the six view fields but leaves that listener on the button.
 */
package at.talbenix.iqmobileapp.activities;

import android.view.View;

import at.talbenix.iqmobileapp.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description of the target member, so a missing id reports which field
    // or method could not be bound.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.activity_settings_switch_geofence, "field 'mSwitchOutdoor'");
    target.mSwitchOutdoor = finder.castView(view, R.id.activity_settings_switch_geofence, "field 'mSwitchOutdoor'");
    view = finder.findRequiredView(source, R.id.activity_settings_switch_beacon, "field 'mSwitchBeacon'");
    target.mSwitchBeacon = finder.castView(view, R.id.activity_settings_switch_beacon, "field 'mSwitchBeacon'");
    view = finder.findRequiredView(source, R.id.activity_settings_switch_pushnotifications, "field 'mSwitchPushNotifications'");
    target.mSwitchPushNotifications = finder.castView(view, R.id.activity_settings_switch_pushnotifications, "field 'mSwitchPushNotifications'");
    view = finder.findRequiredView(source, R.id.activity_settings_button_imprint, "field 'mButtonImprint'");
    target.mButtonImprint = finder.castView(view, R.id.activity_settings_button_imprint, "field 'mButtonImprint'");
    view = finder.findRequiredView(source, R.id.activity_settings_textview_phone_number, "field 'mTextViewPhoneNumber'");
    target.mTextViewPhoneNumber = finder.castView(view, R.id.activity_settings_textview_phone_number, "field 'mTextViewPhoneNumber'");
    // The reset button is looked up only to attach its handler and is stored in no field, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_settings_button_reset_phone_number, "method 'onResetNumberClicked'");
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onResetNumberClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSwitchOutdoor = null;
    target.mSwitchBeacon = null;
    target.mSwitchPushNotifications = null;
    target.mButtonImprint = null;
    target.mTextViewPhoneNumber = null;
  }
}
