/*
 * Robolectric walkthroughs of the secondary screens. The first goes from the main tiles to the
 * infos list and a web page with its menu. The second covers the web view client's link and error
 * handling, and the third the settings screen reached from the main menu. Each step reads the
 * intent the previous activity recorded as started and builds the next activity from it, checking
 * both the extras passed and how the target screen uses them. editText finds the input field
 * inside a dialog's view tree.
 */
package at.talbenix.iqmobileapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.lanneria.nearspeaklibrary.NearSpeakBeaconService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import at.talbenix.iqmobileapp.activities.InfosActivity;
import at.talbenix.iqmobileapp.activities.MainActivity;
import at.talbenix.iqmobileapp.activities.SettingsActivity;
import at.talbenix.iqmobileapp.activities.WebViewActivity;
import at.talbenix.iqmobileapp.model.InfoPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void infosTileOpensInfosAndAPageOpensItsWebView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SwipeLayout) main.findViewById(R.id.activity_main_tile_infos)).open();
        // Opening the SwipeLayout is what starts the infos screen here; the intent is read from
        // the shadow's started-activity queue.
        Intent infos = shadowOf(main).getNextStartedActivity();
        assertEquals(InfosActivity.class.getName(), infos.getComponent().getClassName());

        InfosActivity activity = Robolectric.buildActivity(InfosActivity.class, infos).setup().get();
        ListView list = activity.findViewById(R.id.activity_infos_list);
        // Position 2 is the third list row, expected to open the team page.
        shadowOf(list).performItemClick(2);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoPage.TEAM, page.getSerializableExtra("INTENT_WEBVIEW_TYPE"));
        assertEquals("http://www.appmaker.example/team", page.getStringExtra("INTENT_WEBVIEW_URL"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(activity.getString(R.string.activity_infos_team),
                ((TextView) web.findViewById(R.id.activity_webview_title)).getText().toString());
        // The shadow WebView records the URL the activity loaded, so no page is fetched.
        assertEquals("http://www.appmaker.example/team", shadowOf((android.webkit.WebView) web.findViewById(R.id.activity_webview_webview)).getLastLoadedUrl());

        // the menu keeps its items however often it is prepared
        RoboMenu menu = new RoboMenu(web);
        web.onCreateOptionsMenu(menu);
        web.onPrepareOptionsMenu(menu);
        web.onPrepareOptionsMenu(menu);
        assertEquals(2, menu.size());
    }

    @Test
    public void webViewKeepsSiteLinksHandsOthersOnAndShowsErrorText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("INTENT_WEBVIEW_TYPE", InfoPage.TEAM).putExtra("INTENT_WEBVIEW_URL", "http://www.appmaker.example/team");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView view = web.findViewById(R.id.activity_webview_webview);
        // The client is taken from the shadow so its callbacks can be called directly with chosen
        // URLs.
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();

        client.shouldOverrideUrlLoading(view, "http://www.appmaker.example/career");
        // A same-site link stays inside the view: it is loaded there and no activity is started.
        assertEquals("http://www.appmaker.example/career", shadowOf(view).getLastLoadedUrl());
        assertEquals(null, shadowOf(web).getNextStartedActivity());

        client.shouldOverrideUrlLoading(view, "tel:+4312345");
        // A tel link leaves the app as an ACTION_VIEW intent carrying the same URI.
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:+4312345", dial.getDataString());

        // The four-argument error callback replaces the page with the service_not_available text
        // via loadData.
        client.onReceivedError(view, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://www.appmaker.example/team");
        assertEquals(web.getString(R.string.service_not_available), shadowOf(view).getLastLoadData().data);
    }

    @Test
    public void settingsFromMainMenuSaveSwitchesResetNumberAndOpenImprint() {
        // The number is stored before the main activity is built, so the settings screen shows it
        // when created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("PREFERENCE_PHONE_NUMBER", "+436641234567").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem runs the options item handler for action_settings, which records the start
        // of the settings activity used below.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SettingsActivity settings = controller.get();
        TextView number = settings.findViewById(R.id.activity_settings_textview_phone_number);
        assertEquals("+436641234567", number.getText().toString());

        settings.findViewById(R.id.activity_settings_button_reset_phone_number).performClick();
        // The reset button opens an alert dialog whose EditText is found by searching its view
        // tree.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        editText(dialog.getWindow().getDecorView()).setText("+43699111");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted, after which the label shows the new
        // number.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+43699111", number.getText().toString());

        ((Switch) settings.findViewById(R.id.activity_settings_switch_pushnotifications)).setChecked(false);
        ((Switch) settings.findViewById(R.id.activity_settings_switch_beacon)).setChecked(false);
        // The switch states are checked only after pause and stop, so saving may happen in either
        // callback.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("PREFERENCE_SETTINGS_PUSHNOTIFICATIONS", true));
        // beacons off stops the beacon service
        assertEquals(NearSpeakBeaconService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());

        // The imprint button opens the web view with the imprint page type and the URL from
        // resources.
        settings.findViewById(R.id.activity_settings_button_imprint).performClick();
        Intent imprint = shadowOf(settings).getNextStartedActivity();
        assertEquals(InfoPage.IMPRESSUM, imprint.getSerializableExtra("INTENT_WEBVIEW_TYPE"));
        assertEquals(settings.getString(R.string.activity_imprint_url), imprint.getStringExtra("INTENT_WEBVIEW_URL"));
    }

    /**
     * Depth-first search returning the first EditText in child order, or null when the tree has
     * none; a view that is itself an EditText is returned at once.
     */
    static EditText editText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
