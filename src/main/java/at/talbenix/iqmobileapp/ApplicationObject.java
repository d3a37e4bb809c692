/*
 * Sets up process-wide services when the application starts and hands them to the rest of the app.
 * onCreate reads the default shared preferences, builds three Retrofit clients whose base URLs
 * come from those preferences, starts beacon power saving and applies a font. It then registers a
 * local receiver for the "registrationComplete" broadcast, starts the push registration service
 * when Play Services is usable, and initialises Adjust. The API clients and the analytics tracker
 * are reached through getters, and the tracker is created lazily on first request.
 */
package at.talbenix.iqmobileapp;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import at.talbenix.iqmobileapp.api.FacebookApi;
import at.talbenix.iqmobileapp.api.TicketApi;
import at.talbenix.iqmobileapp.api.TwitterApi;
import at.talbenix.iqmobileapp.push.RegistrationIntentService;
import at.talbenix.iqmobileapp.utils.FontHelper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApplicationObject extends Application {

    /**
     * Kept in a field so the power saver built from the application lives as long as the process.
     */
    private BackgroundPowerSaver backgroundPowerSaver;

    private TicketApi ticketApi;
    private FacebookApi facebookApi;
    private TwitterApi twitterApi;

    private Tracker tracker;

    private BroadcastReceiver registrationReceiver;
    /**
     * Package-private so classes in this package can read the same default preferences; it is null
     * until onCreate has run.
     */
    SharedPreferences preferences;


    @Override
    public void onCreate() {
        super.onCreate();

        // Must run first: the API clients below read their base URLs from it.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        initApis();

        backgroundPowerSaver = new BackgroundPowerSaver(this);

        FontHelper.applyFont(this, "MONOSPACE", "fonts/GOTHIC.TTF");

        // The receiver is registered before the registration service is started, so a
        // "registrationComplete" broadcast sent by that service cannot arrive before anyone
        // listens.
        registrationReceiver = new RegistrationReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
        // Without usable Play Services no push registration is attempted, and the receiver stays
        // registered but never fires.
        if (isPlayServicesAvailable()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        initAdjust();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Synchronized so that concurrent first calls create only one Tracker; every later call
     * returns that same instance.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.lanneria_tracker);
        }
        return tracker;
    }

    private boolean isPlayServicesAvailable(){
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false. Only errors the user cannot resolve are
        // logged; a resolvable one, such as Play Services needing an update, returns false
        // silently.
        if (resultCode != ConnectionResult.SUCCESS) {
            if(availability.isUserResolvableError(resultCode)) {
            }
            else {
                Log.i(getString(R.string.app_name), "This device is not supported.");
            }
            return false;
        }
        return true;
    }


    /**
     * Each client takes its base URL from preferences and falls back to a built-in default. A
     * stored URL must end with "/", as Retrofit 2 requires of a base URL, or build() throws.
     * Calling this again after the URLs change makes the getters return the rebuilt clients.
     */
    public void initApis() {
        Retrofit ticketApiAdapter = new Retrofit.Builder()
                .baseUrl(preferences.getString("TICKET_API_URL", "https://ticketing.example/manage/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Retrofit facebookApiAdapter = new Retrofit.Builder()
                .baseUrl(preferences.getString("FACEBOOK_API_URL", "https://graph.facebook.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Retrofit twitterApiAdapter = new Retrofit.Builder()
                .baseUrl(preferences.getString("TWITTER_API_URL", "https://api.twitter.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit generates the interface implementations here; no HTTP request is made until a
        // returned Call is executed or enqueued.
        ticketApi = ticketApiAdapter.create(TicketApi.class);
        facebookApi = facebookApiAdapter.create(FacebookApi.class);
        twitterApi = twitterApiAdapter.create(TwitterApi.class);
    }

    public TicketApi getTicketApi() { return ticketApi; }
    public FacebookApi getFacebookApi() { return facebookApi; }
    public TwitterApi getTwitterApi() { return twitterApi; }

    /**
     * Configures Adjust for the production environment, then registers AdjustLifecycleCallbacks
     * for every activity in the app.
     */
    private void initAdjust() {
        String appToken = "ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);

        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }
}
