/*
 * Keeps SDK credentials, registration ids, tokens, monitoring settings, notification settings and
 * counters in one private SharedPreferences file. It is a process-wide singleton that holds the
 * application context only through a weak reference. Each accessor reopens the preferences and
 * falls back to a default ("", false, 0 or the default host) when the context is gone. Writes use
 * commit, so each write finishes before the method returns. Construction migrates a legacy GCM key
 * before any token can be read.
 */
package com.pelvatix.sdk.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import com.pelvatix.sdk.android.events.LoggerFactory;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;

/**
 * Persists current state and settings in shared preferences.
 */
class PreferencesStore implements PreferencesProvider, AdvertisingIdProvider, SessionStore, AppIdProvider, RegistrationInfo, UserPreferences {

    private static final Logger LOG = LoggerFactory.getLogger(PreferencesStore.class);

    /**
     * Created lazily in getInstance. Only the context from the first call is used; contexts passed
     * later are ignored.
     */
    private static PreferencesStore instance;
    /**
     * Static and weak. Once the application context is collected, every read returns its default
     * and every write does nothing.
     */
    private static WeakReference<Context> contextRef;

    /**
     * Identifies the SDK build as an eight-digit number.
     */
    static final long getLaunchStamp() {
        // Each argument is zero-padded to two digits and the four are concatenated, so 5 becomes
        // "05". The result is an eight-digit number parsed as a long.
        return Long.valueOf(
             String.format("%02d%02d%02d%02d"
                , 16
                , 5
                , 23
                , 1
            )
        );
    }

    /**
     * The class lock ensures that concurrent first calls still create only one instance.
     */
    static synchronized PreferencesStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesStore(context);
        }
        return instance;
    }

    /**
     * Values last supplied by the app. isRegistrationOutdated compares them with the registered
     * pair below.
     */
    private static final String BP_LAST_PROVIDED_CUSTOMER_ID = "BP_LAST_PROVIDED_CUSTOMER_ID";
    private static final String BP_LAST_PROVIDED_CUSTOMER_SECRET = "BP_LAST_PROVIDED_CUSTOMER_SECRET";
    private static final String BP_LAST_PROVIDED_UA_RELEASE_ID = "BP_LAST_PROVIDED_UA_RELEASE_ID";

    private static final String BP_LAST_REGISTERED_UA_RELEASE_ID = "BP_LAST_REGISTERED_UA_RELEASE_ID";
    private static final String LAST_REGISTERED_CUSTOMER_ID = "LAST_REGISTERED_CUSTOMER_ID";

    private static final String BP_PELVATIX_APPLICATION_TOKEN = "BP_PELVATIX_APPLICATION_TOKEN";
    private static final String BP_UA_INSTANCE_ID = "BP_UA_INSTANCE_ID";

    /**
     * Two token keys: the token most recently obtained, and the token last sent to the backend.
     */
    private static final String LAST_OBTAINED_GCM_TOKEN = "LAST_OBTAINED_GCM_TOKEN";
    private static final String LAST_GCM_TOKEN_SENT_TO_BACKEND = "LAST_GCM_TOKEN_SENT_TO_BACKEND";
    private static final String GCM_REGISTRATION_ID = "GCM_REGISTRATION_ID"; // Obsolete

    /**
     * Stored value that overrides DEFAULT_HOST in getBaseApiUrl.
     */
    private static final String BASE_API_URL = "BASE_API_URL";
    private static final String DEFAULT_HOST = "https://api.geofencing.example/";

    /**
     * Monitoring setting keys read by getPreferences. All are ints except the
     * enforce-beacon-location flag, which is a boolean.
     */
    private static final String MONITORING_PREFERENCES_MONITORING_MODE = "MONITORING_PREFERENCES_MONITORING_MODE";
    private static final String MONITORING_PREFERENCES_MOCK_LOCATIONS_POLICY = "MONITORING_PREFERENCES_MOCK_LOCATIONS_POLICY";
    private static final String MONITORING_PREFERENCES_MONITORING_METHOD = "MONITORING_PREFERENCES_MONITORING_METHOD";
    private static final String MONITORING_PREFERENCES_ENFORCE_EXPECTED_BEACON_LOCATION = "MONITORING_PREFERENCES_ENFORCE_EXPECTED_BEACON_LOCATION";
    private static final String MONITORING_PREFERENCES_ACTIVITY_DETECTION_UPDATE_INTERVAL_SECONDS = "MONITORING_PREFERENCES_ACTIVITY_DETECTION_UPDATE_INTERVAL_SECONDS";
    private static final String MONITORING_PREFERENCES_BEACON_SCAN_LENGTH = "MONITORING_PREFERENCES_BEACON_SCAN_LENGTH";
    private static final String MONITORING_PREFERENCES_SEND_CELL_INFO_ON_BITPLACE_EVENTS = "MONITORING_PREFERENCES_SEND_CELL_INFO_ON_BITPLACE_EVENTS";
    private static final String MONITORING_PREFERENCES_PERIOD_BETWEEN_BEACON_SCANS_MILLIS = "MONITORING_PREFERENCES_PERIOD_BETWEEN_BEACON_SCANS_MILLIS";

    /**
     * Name of the private preferences file that holds every key of this class.
     */
    private static final String SHARED_PREFERENCES = "BP_SHARED_PREFERENCES";
    private static final String BP_IS_LOCATION_TRACKING_ACTIVE = "BP_IS_LOCATION_TRACKING_ACTIVE";
    private static final String BP_SESSION_ACCESS_TOKEN = "BP_SESSION_ACCESS_TOKEN";
    private static final String BP_RECEIVED_PUSH_MESSAGES_COUNTER = "BP_RECEIVED_PUSH_MESSAGES_COUNTER";

    /**
     * Keys read by getPushNotificationSettings.
     */
    private static final String UI_NOTIFICATION_PUSH_MESSAGE_ENABLED_KEY = "UI_NOTIFICATION_PUSH_MESSAGE_ENABLED_KEY";
    private static final String UI_NOTIFICATION_PUSH_MESSAGE_ICON_KEY = "UI_NOTIFICATION_PUSH_MESSAGE_ICON_KEY";
    private static final String UI_NOTIFICATION_PUSH_MESSAGE_ON_CLICK_ACTION_KEY = "UI_NOTIFICATION_PUSH_MESSAGE_ON_CLICK_ACTION_KEY";
    private static final String UI_NOTIFICATION_PUSH_MESSAGE_TITLE_KEY = "UI_NOTIFICATION_PUSH_MESSAGE_TITLE_KEY";
    private static final String UI_NOTIFICATION_PUSH_MESSAGE_TEXT_KEY = "UI_NOTIFICATION_PUSH_MESSAGE_TEXT_KEY";

    private PreferencesStore(Context context) {
        // Keeps the application context rather than the caller's context.
        PreferencesStore.contextRef = new WeakReference<Context>(context.getApplicationContext());
        // Runs before any token accessor can be called, so reads already see the migrated keys.
        this.migrateGcmToken();
    }

    public void saveProvidedCredentials(CustomerCredentials credentials, String releaseId) {
        // Each value is committed on its own.
        this.putString(BP_LAST_PROVIDED_CUSTOMER_ID, credentials.getCustomerId());
        this.putString(BP_LAST_PROVIDED_CUSTOMER_SECRET, credentials.getCustomerSecret());
        this.putString(BP_LAST_PROVIDED_UA_RELEASE_ID, releaseId);
    }

    @Override
    public String getRegistrationId() {
        return this.getString(BP_UA_INSTANCE_ID);
    }

    @Override
    public void setRegistrationId(String instanceId) {
        this.putString(BP_UA_INSTANCE_ID, instanceId);
    }

    public String getRegisteredUaReleaseId() {
        return this.getString(BP_LAST_REGISTERED_UA_RELEASE_ID);
    }

    public String getRegisteredCustomerId() {
        return this.getString(LAST_REGISTERED_CUSTOMER_ID);
    }

    /**
     * Storing the pair that was last provided makes isRegistrationOutdated false until different
     * credentials are provided.
     */
    @Override
    public void setRegistered(String releaseId, String customerId) {
        this.putString(BP_LAST_REGISTERED_UA_RELEASE_ID, releaseId);
        this.putString(LAST_REGISTERED_CUSTOMER_ID, customerId);
    }

    @Override
    public String getCustomerId() {
        return this.getString(BP_LAST_PROVIDED_CUSTOMER_ID);
    }

    @Override
    public String getCustomerSecret() {
        return this.getString(BP_LAST_PROVIDED_CUSTOMER_SECRET);
    }

    @Override
    public String getReleaseId() {
        return this.getString(BP_LAST_PROVIDED_UA_RELEASE_ID);
    }
    @Override
    public boolean isRegistrationOutdated() {
        // True when either registered id is empty or the registered pair differs from the last
        // provided pair. For example, after saveProvidedCredentials with a new customer id, this
        // stays true until setRegistered stores the matching pair.
        return this.getRegisteredUaReleaseId().equals("")
            || this.getRegisteredCustomerId().equals("")
            || !this.getRegisteredUaReleaseId().equals(this.getReleaseId())
            || !this.getRegisteredCustomerId().equals(this.getCustomerId());
    }

    @Override
    public String getAppId() {
        // The app id and the session access token share one key, so getAppId, getToken and
        // setAppId all work on the same value.
        return getToken();
    }

    @Override
    public String getToken() {
        return this.getString(BP_SESSION_ACCESS_TOKEN);
    }

    @Override
    public void setAppId(String accessToken) {
        this.putString(BP_SESSION_ACCESS_TOKEN, accessToken);
    }

    @Override
    public boolean isRegistered() {
        // Depends only on the application token, not on the registered release or customer ids.
        return !this.getApplicationToken().equals("");
    }

    /**
     * Last known Pelvatix application token, or an empty string if none has been stored.
     */
    public String getApplicationToken() {
        return this.getString(BP_PELVATIX_APPLICATION_TOKEN);
    }

    @Override
    public void setApplicationToken(String applicationToken) {
        this.putString(BP_PELVATIX_APPLICATION_TOKEN, applicationToken);
    }

    void setLocationTrackingActive(boolean isTracking) {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            prefs.edit().putBoolean(BP_IS_LOCATION_TRACKING_ACTIVE, isTracking).commit();
        }
    }

    boolean isLocationTrackingActive() {
        SharedPreferences prefs = getSharedPreferences();
        if (prefs != null) {
            // Returns false both when the key was never written and when the preferences are
            // unavailable.
            return prefs.getBoolean(BP_IS_LOCATION_TRACKING_ACTIVE, false);
        }
        return false;
    }

    /**
     * Moves an obsolete GCM registration id to the current token keys.
     */
    private void migrateGcmToken() {
        SharedPreferences pref = this.getSharedPreferences();
        // The legacy key is removed in the same commit, so the migration runs at most once.
        if (pref.contains(GCM_REGISTRATION_ID)) {
            String gcmToken = pref.getString(GCM_REGISTRATION_ID, null);
            SharedPreferences.Editor edit = pref.edit();
            // The legacy id counts as both obtained and already sent, so it is not treated as a
            // new token.
            edit.putString(LAST_OBTAINED_GCM_TOKEN, gcmToken);
            edit.putString(LAST_GCM_TOKEN_SENT_TO_BACKEND, gcmToken);
            edit.remove(GCM_REGISTRATION_ID);
            edit.commit();
        }
    }

    /**
     * Stores the latest GCM registration id; null is stored as an empty string.
     *
     * @param pushToken gcm registration id
     */
    @Override
    public void setPushToken(String pushToken) {
        this.putString(LAST_OBTAINED_GCM_TOKEN, pushToken == null ? "" : pushToken);
    }

    /**
     * Last obtained GCM registration id, or an empty string if none has been obtained.
     */
    @Override
    public String getPushToken() {
        return this.getString(LAST_OBTAINED_GCM_TOKEN);
    }

    @Override
    public void resetRegisteredPushToken() {
        // Clears only the token last sent to the backend; the obtained token is kept.
        this.putString(LAST_GCM_TOKEN_SENT_TO_BACKEND, "");
    }

    @Override
    public void setRegisteredPushToken(String pushToken) {
        this.putString(LAST_GCM_TOKEN_SENT_TO_BACKEND, pushToken);
    }

    @Override
    public String getRegisteredPushToken() {
        return this.getString(LAST_GCM_TOKEN_SENT_TO_BACKEND);
    }

    @Override
    public String getBaseApiUrl() {
        // Used when the preferences are unavailable or the key has never been set.
        String result = DEFAULT_HOST;
        SharedPreferences pref = this.getSharedPreferences();

        if (pref != null) {
            result = pref.getString(BASE_API_URL, DEFAULT_HOST);
        }
        return result;
    }

    /**
     * Google Advertising Client id
     */
    @Override
    public String getAdvertisingId() throws SdkException {

        Context context = this.getContextOrNull();
        // A cleared context is reported as an SdkException that wraps a NullPointerException.
        if (context == null) {
            NullPointerException e = new NullPointerException("Application context not available");
            throw new SdkException(e);
        }

        try {
            // The Play Services lookup blocks while it runs and refuses to run on the main thread.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception ex) {

            // Runtime failures are rethrown wrapped in a new RuntimeException, and checked
            // failures are rethrown as SdkException.
            if (ex instanceof RuntimeException) {
                throw new RuntimeException(ex);
            }

            throw new SdkException(ex);
        }
    }

    /**
     * Returns the monitoring preferences stored in shared preferences, or the defaults if they are unavailable.
     */
    @Override
    public MonitoringPreferences getPreferences() {
        MonitoringPreferencesBuilder builder = new MonitoringPreferencesBuilder();
        SharedPreferences preferences = getSharedPreferences();
        // Without preferences, the builder's untouched defaults are returned.
        if(preferences == null) {
            Assertions.fail();
            return builder.build();
        }

        // Each stored value falls back to the builder's own default, so a missing key takes the
        // same value as a fresh builder.
        builder
            .setMonitoringMode(preferences.getInt(MONITORING_PREFERENCES_MONITORING_MODE, builder.getDefaultMonitoringMode()))
            .setGeoMethod(preferences.getInt(MONITORING_PREFERENCES_MONITORING_METHOD, builder.getDefaultGeoMethod()))
            .setMockLocationPolicy(preferences.getInt(MONITORING_PREFERENCES_MOCK_LOCATIONS_POLICY, builder.getDefaultMockLocationPolicy()))
            .setActivityDetectionInterval(preferences.getInt(MONITORING_PREFERENCES_ACTIVITY_DETECTION_UPDATE_INTERVAL_SECONDS, builder.getDefaultActivityDetectionInterval()))
            .setBeaconScanPeriod(preferences.getInt(MONITORING_PREFERENCES_PERIOD_BETWEEN_BEACON_SCANS_MILLIS, builder.getDefaultBeaconScanPeriod()))
            .setBeaconScanLength(preferences.getInt(MONITORING_PREFERENCES_BEACON_SCAN_LENGTH, builder.getDefaultBeaconScanLength()))
            .setSendCellIdOnEvent(preferences.getInt(MONITORING_PREFERENCES_SEND_CELL_INFO_ON_BITPLACE_EVENTS, builder.getDefaultSendCellIdOnEvent()))
            .setEnforceBeaconLocation(preferences.getBoolean(MONITORING_PREFERENCES_ENFORCE_EXPECTED_BEACON_LOCATION, builder.getDefaultEnforceBeaconLocation()))
        ;

        return builder.build();
    }

    PushNotificationSettings getPushNotificationSettings() {
        PushNotificationSettings settings = new PushNotificationSettings();
        SharedPreferences preferences = getSharedPreferences();
        // Unset values stay disabled, 0 for the resource ids and null for the click action.
        settings.enabled = preferences.getBoolean(UI_NOTIFICATION_PUSH_MESSAGE_ENABLED_KEY, false);
        settings.icon = preferences.getInt(UI_NOTIFICATION_PUSH_MESSAGE_ICON_KEY, 0);
        settings.onClickAction = preferences.getString(UI_NOTIFICATION_PUSH_MESSAGE_ON_CLICK_ACTION_KEY, null);
        settings.titleResId = preferences.getInt(UI_NOTIFICATION_PUSH_MESSAGE_TITLE_KEY, 0);
        settings.textResId = preferences.getInt(UI_NOTIFICATION_PUSH_MESSAGE_TEXT_KEY, 0);
        return settings;
    }

    private void putString(String key, String value) {
        SharedPreferences preferences = getSharedPreferences();
        // Does nothing when the preferences are unavailable.
        if (preferences != null) {
            preferences.edit()
                .putString(key, value)
                .commit()
            ;
        }
    }

    private String getString(String key) {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            // A missing key and unavailable preferences both give "", which is why callers test
            // against "".
            return preferences.getString(key, "");
        }
        return "";
    }

    private Context getContextOrNull() {
        Context ctx = contextRef.get();
        // Logs the problem and calls Assertions.fail, then returns null to the caller.
        if (ctx == null) {
            LOG.error("Application context weak reference has been found cleared when trying to access shared preferences");
            Assertions.fail();
        }
        return ctx;
    }

    private SharedPreferences getSharedPreferences() {
        Context context = getContextOrNull();
        // Reopens the same named file on every call instead of caching the preferences object.
        return context == null ? null : context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    void incrementPushCounter() {
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            // Read, then write: a stored 4 becomes 5. If the key is missing, the count starts at 0
            // and 1 is stored.
            int count = getPushCounter() + 1;
            preferences.edit().putInt(BP_RECEIVED_PUSH_MESSAGES_COUNTER, count).commit();
        }
    }

    int getPushCounter() {
        int result = 0;
        SharedPreferences preferences = getSharedPreferences();
        if (preferences != null) {
            // Zero when no push message has been counted.
            result = preferences.getInt(BP_RECEIVED_PUSH_MESSAGES_COUNTER, 0);
        }
        return result;
    }

}
