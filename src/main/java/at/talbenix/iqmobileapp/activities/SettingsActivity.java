/*
 * Settings screen with three toggles (outdoor geofencing, beacons, push notifications) and the
 * stored phone number; the toggles take effect when the activity stops. onCreate binds the views,
 * obtains the analytics tracker and the default shared preferences, and sets each switch from
 * AppUtils. onStop writes each switch to preferences, then registers or unregisters push, starts
 * or stops Pelvatix tracking and the NearSpeak beacon service, and sends one analytics event per
 * toggle. preferences and tracker are assigned only in onCreate, and the later callbacks use them.
 * The reset button opens a phone number dialog, and the imprint button gets its own listener.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import at.talbenix.iqmobileapp.ApplicationObject;
import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.common.AppDialogs;
import at.talbenix.iqmobileapp.utils.AppUtils;
import at.talbenix.iqmobileapp.push.PushNotificationManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanneria.nearspeaklibrary.NearSpeakBeaconService;
import com.lanneria.nearspeaklibrary.utils.Utils;

public class SettingsActivity extends AppCompatActivity {

    /**
     * These view fields are assigned by ButterKnife.bind(this) in onCreate and are null before
     * that call.
     */
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.activity_settings_switch_geofence) Switch mSwitchOutdoor;
    @Bind(R.id.activity_settings_switch_beacon) Switch mSwitchBeacon;
    @Bind(R.id.activity_settings_switch_pushnotifications) Switch mSwitchPushNotifications;
    @Bind(R.id.activity_settings_button_imprint) Button mButtonImprint;
    @Bind(R.id.activity_settings_textview_phone_number) TextView mTextViewPhoneNumber;

    /**
     * Default shared preferences, read for the phone number and written with the switch states in
     * onStop.
     */
    private SharedPreferences preferences;
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Binding must come before any use of the view fields, starting with
        // setSupportActionBar(mToolbar) just below.
        ButterKnife.bind(this);
        tracker = ((ApplicationObject) getApplication()).getTracker();

        // The toolbar has to be installed as the action bar first; only then do the
        // getSupportActionBar() calls below have a bar to configure.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Hide default title
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        preferences  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //set checked attributes
        mSwitchOutdoor.setChecked(AppUtils.isGeofencingEnabled(SettingsActivity.this));
        // Initial switch states come from AppUtils rather than from the preference keys that
        // onStop writes.
        mSwitchBeacon.setChecked(AppUtils.areBeaconsEnabled(SettingsActivity.this));
        mSwitchPushNotifications.setChecked(AppUtils.isPushNotificationsEnabled(SettingsActivity.this));

        // Shows the saved number, or a placeholder string when none is stored.
        loadPhoneNumber();

        // The imprint button gets a hand-built listener rather than an @OnClick binding.
        mButtonImprint.setOnClickListener(new ImprintClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home item is handled here; finish() just closes this screen, and every other
        // item falls through to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home: {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is set and a screen view sent on every resume, so each return to the
        // foreground counts as a view.
        tracker.setScreenName(getString(R.string.analytics_screen_name_settings));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The switch states are saved on every stop, not only after a change, so backgrounding the
        // app also commits them. Each line opens its own editor and applies one key
        // asynchronously.
        preferences.edit().putBoolean("PREFERENCE_SETTINGS_GEOFENCEING", mSwitchOutdoor.isChecked()).apply();
        preferences.edit().putBoolean("PREFERENCE_SETTINGS_BEACONS", mSwitchBeacon.isChecked()).apply();
        preferences.edit().putBoolean("PREFERENCE_SETTINGS_PUSHNOTIFICATIONS", mSwitchPushNotifications.isChecked()).apply();

        // Nothing compares the switch with its previous state, so registerDevice or
        // unregisterDevice runs again on every stop.
        if (mSwitchPushNotifications.isChecked()) {
            PushNotificationManager.registerDevice(getApplicationContext());

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(SettingsActivity.this.getString(R.string.analytics_category_settings))
                    .setAction(SettingsActivity.this.getString(R.string.analytics_action_push_notification))
                    .setLabel(SettingsActivity.this.getString(R.string.analytics_label_on))
                    .build());
        } else {
            PushNotificationManager.unregisterDevice(getApplicationContext());

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(SettingsActivity.this.getString(R.string.analytics_category_settings))
                    .setAction(SettingsActivity.this.getString(R.string.analytics_action_push_notification))
                    .setLabel(SettingsActivity.this.getString(R.string.analytics_label_off))
                    .build());
        }

        // The same instance is used for both branches below. startTracking() starts geofencing and
        // stopTracking() stops it.
        com.pelvatix.sdk.android.PelvatixSDK pelvatixApiLib = com.pelvatix.sdk.android.PelvatixSDK.getInstance();

        // Like push, tracking is started or stopped on every stop according to the switch alone.
        if (mSwitchOutdoor.isChecked()) {
            //Start geofencing
            pelvatixApiLib.startTracking();

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(SettingsActivity.this.getString(R.string.analytics_category_settings))
                    .setAction(SettingsActivity.this.getString(R.string.analytics_action_geofence))
                    .setLabel(SettingsActivity.this.getString(R.string.analytics_label_on))
                    .build());
        } else {
            //Stop geofencing
            pelvatixApiLib.stopTracking();

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(SettingsActivity.this.getString(R.string.analytics_category_settings))
                    .setAction(SettingsActivity.this.getString(R.string.analytics_action_geofence))
                    .setLabel(SettingsActivity.this.getString(R.string.analytics_label_off))
                    .build());
        }

        //Start beacon service
        if (mSwitchBeacon.isChecked()) {
            // Checking first avoids sending a second startService intent when the service is
            // already running.
            if (!Utils.isMyServiceRunning(SettingsActivity.this, NearSpeakBeaconService.class)) {
                Intent beaconIntent = new Intent(SettingsActivity.this, NearSpeakBeaconService.class);
                startService(beaconIntent);
            }

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(SettingsActivity.this.getString(R.string.analytics_category_settings))
                    .setAction(SettingsActivity.this.getString(R.string.analytics_action_indoor_notification))
                    .setLabel(SettingsActivity.this.getString(R.string.analytics_label_on))
                    .build());
        } else {
            // Called even if the service is not running, in which case stopService simply returns
            // false.
            stopService(new Intent(SettingsActivity.this, NearSpeakBeaconService.class));

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(SettingsActivity.this.getString(R.string.analytics_category_settings))
                    .setAction(SettingsActivity.this.getString(R.string.analytics_action_indoor_notification))
                    .setLabel(SettingsActivity.this.getString(R.string.analytics_label_off))
                    .build());
        }
    }

    /**
     * Bound to the reset button through the view binder's debounced listener.
     */
    @OnClick(R.id.activity_settings_button_reset_phone_number)
    public void onResetNumberClicked() {
        // Passes true to showPhoneNumberDialog. The displayed number is refreshed only when
        // loadPhoneNumber is called again.
        AppDialogs dialogs = new AppDialogs(SettingsActivity.this, tracker);
        dialogs.showPhoneNumberDialog(true);
    }

    /**
     * Falls back to the default string when the key is missing. For example, on a fresh install
     * the view shows R.string.activity_settings_no_phone_number.
     */
    public void loadPhoneNumber() {
        mTextViewPhoneNumber.setText(preferences.getString("PREFERENCE_PHONE_NUMBER", getString(R.string.activity_settings_no_phone_number)));
    }
}
