/*
 * Builds the launcher screen: five swipe tiles, each with its own listener, and a sliding side
 * menu whose wallet entry starts the privacy flow in AppDialogs. It also starts the PelvatixSDK
 * and creates two broadcast receivers. Start-up dialogs and tile resets are posted to a Handler,
 * so they run after the current lifecycle callback returns. The launch intent and later intents
 * both pass through handleIntent, and the receivers created in onCreate are unregistered in
 * onDestroy.
 */
package at.talbenix.iqmobileapp.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import at.talbenix.iqmobileapp.ApplicationObject;
import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.common.AppDialogs;
import at.talbenix.iqmobileapp.nearspeak.TagDetailActivity;
import at.talbenix.iqmobileapp.utils.AppUtils;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelvatix.sdk.android.PelvatixSDK;
import com.pelvatix.sdk.android.broadcast.BitplaceEventsBroadcastReceiver;
import com.pelvatix.sdk.android.broadcast.PelvatixPushMessageBroadcastReceiver;

/**
 * Launcher screen: four swipe tiles (QR scanner, infos, showcases, social media), a side menu
 * with the wallet, and the start-up dialogs.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Package-private, like performDelayedAction and refresh, so the helper classes that receive
     * this activity can reach it from the same package.
     */
    SlidingMenu slidingMenu;
    /**
     * Filled in onCreate; index i gets the i-th listener attached there, and refresh closes every
     * tile.
     */
    private SwipeLayout[] tiles;
    private AppDialogs dialogs;
    private Tracker tracker;
    /**
     * Created on the main thread, so every posted runnable runs there once the current callback
     * has finished.
     */
    private final Handler handler = new Handler();
    /**
     * The receivers are kept as fields so onDestroy can unregister exactly the instances created
     * here.
     */
    private BitplaceEventsBroadcastReceiver bitplaceEventsReceiver;
    private PelvatixPushMessageBroadcastReceiver pushMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        tracker = ((ApplicationObject) getApplication()).getTracker();
        // One AppDialogs per activity; it receives the shared analytics tracker, so its dialogs
        // can send events.
        dialogs = new AppDialogs(this, tracker);

        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMenu(R.layout.menu_sliding);
        slidingMenu.attachToActivity(this);
        slidingMenu.findViewById(R.id.menu_sliding_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWallet();
            }
        });

        // The order here fixes which listener each tile gets below: 0 menu toggle, 1 camera, 2
        // infos, 3 showcases, 4 social media.
        tiles = new SwipeLayout[] {
                (SwipeLayout) findViewById(R.id.activity_main_tile_menu),
                (SwipeLayout) findViewById(R.id.activity_main_tile_camera),
                (SwipeLayout) findViewById(R.id.activity_main_tile_infos),
                (SwipeLayout) findViewById(R.id.activity_main_tile_showcases),
                (SwipeLayout) findViewById(R.id.activity_main_tile_social_media) };
        tiles[0].addSwipeListener(new SlideToggleListener(this));
        tiles[1].addSwipeListener(new CameraSwipeListener(this));
        tiles[2].addSwipeListener(new InfosSwipeListener(this));
        tiles[3].addSwipeListener(new ShowcasesSwipeListener(this));
        tiles[4].addSwipeListener(new SocialMediaSwipeListener(this));

        PelvatixSDK.start(this, getString(R.string.pelvatix_customer_id), getString(R.string.pelvatix_customer_secret),
                getString(R.string.pelvatix_app_key), new PelvatixInitCallback(this));
        // Both receivers are created with this activity and are removed from LocalBroadcastManager
        // in onDestroy.
        bitplaceEventsReceiver = BitplaceEventsBroadcastReceiver.create(this, new BitplaceEventListener(this));
        pushMessageReceiver = PelvatixPushMessageBroadcastReceiver.create(this, new PushMessageListener(this));

        // The start-up checks show dialogs, so they wait until the screen is up.
        handler.post(new DelayedActionRunnable(this));
        // Handles the launch intent here; intents sent to the running activity arrive through
        // onNewIntent instead.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A tile that opened another screen is closed again when the user comes back.
        handler.post(new ReloadRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops LocalBroadcastManager from keeping references
        // to receivers whose listeners hold this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bitplaceEventsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushMessageReceiver);
        super.onDestroy();
    }

    /**
     * Shows the message of a tapped push notification; a tapped beacon notification opens its tag.
     */
    private void handleIntent(Intent intent) {
        // Each branch is checked on its own, so one intent can both show a push dialog and open a
        // tag. The URL extra may be absent and is passed on as null.
        String pushText = intent.getStringExtra("push_text");
        if (pushText != null) {
            dialogs.showMessageDialog(getString(R.string.app_name), pushText, intent.getStringExtra("push_text_url"));
        }
        if ("NEARSPEAK_BRAODCAST_BEACON_SERVICE".equals(intent.getAction())) {
            Intent detail = new Intent(this, TagDetailActivity.class);
            // The found-beacon extra is copied unchanged under the same key it arrived with.
            detail.putExtra("NEARSPEAK_BRAODCAST_BEACON_FOUND_EXTRA", intent.getSerializableExtra("NEARSPEAK_BRAODCAST_BEACON_FOUND_EXTRA"));
            startActivity(detail);
        }
    }

    /**
     * Start-up checks: location and first-start privacy dialogs, then Bluetooth when the beacons
     * are on.
     */
    void performDelayedAction() {
        dialogs.start();
        // getDefaultAdapter returns null on devices without Bluetooth, which is why the null check
        // comes before isEnabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The dialog appears only when AppUtils reports beacons enabled, the device has an adapter
        // and that adapter is switched off.
        if (AppUtils.areBeaconsEnabled(this) && adapter != null && !adapter.isEnabled()) {
            dialogs.showBluetoothDisabledDialog();
        }
    }

    /**
     * Closes the opened tiles and the side menu.
     */
    void refresh() {
        for (SwipeLayout tile : tiles) {
            tile.close();
        }
        if (slidingMenu.isMenuShowing()) {
            // Passing false skips the animation, so the menu is already closed when the screen
            // shows again.
            slidingMenu.toggle(false);
        }
    }

    /**
     * The wallet needs the privacy consent and a phone number; a stored number opens it at once.
     */
    private void openWallet() {
        // Passes true to AppDialogs, which handles the privacy and phone-number steps that follow.
        dialogs.showPrivacyDialog(true);
    }

    public void onPhoneNumberDialogCanceled() {
        // Posts RefreshRunnable to the handler, so it runs after the dialog callback that called
        // this method has returned.
        handler.post(new RefreshRunnable(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the scanner only for request code 124 and only when the first result is a grant.
        // An empty result array, which Android delivers for an interrupted request, opens nothing.
        if (requestCode == 124 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getApplicationContext(), QRScannerActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
