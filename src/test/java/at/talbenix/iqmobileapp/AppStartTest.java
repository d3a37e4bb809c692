/*
 * Three Robolectric checks of app startup. The launcher resolves to MainActivity, which shows its
 * tiles and a data-protection dialog on first start and records that the first start happened.
 * Push extras in the launch intent produce a message dialog. With the stub servers from AppStart
 * running, startup ends with an SDK registration, a stored alias and the SDK enabled.
 */
package at.talbenix.iqmobileapp;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import at.talbenix.iqmobileapp.activities.MainActivity;
import com.pelvatix.sdk.android.PelvatixSDK;
import com.pelvatix.sdk.android.SdkProcess;
import com.pelvatix.sdk.android.backend.stub.PelvatixBackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStartTest {

    @Test
    public void launcherShowsTilesAndFirstStartPrivacyDialog() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The tile is a ViewGroup whose first child is the label TextView; a different layout
        // fails here with ClassCastException.
        assertEquals(activity.getString(R.string.activity_main_tile_camera),
                ((TextView) ((ViewGroup) activity.findViewById(R.id.activity_main_tile_camera)).getChildAt(0)).getText().toString());
        boolean privacyShown = false;
        // Every shown dialog is cast to AlertDialog, and the flag is OR-ed so any one matching
        // title is enough.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
            privacyShown |= activity.getString(R.string.dialog_data_protection_title).contentEquals(title);
        }
        assertTrue(privacyShown);
        // With a default of true, the assertion only passes if startup actually stored false under
        // this key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PREFERENCE_FIRST_START", true));
    }

    @Test
    public void pushExtrasShowMessageDialogWithLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("push_text", "Hello").putExtra("push_text_url", "http://www.appmaker.example/news");
        Robolectric.buildActivity(MainActivity.class, intent).setup();

        boolean found = false;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // startsWith allows the message to carry more text after the push text, such as the
            // link.
            found |= shadowOf((AlertDialog) shown).getMessage().toString().startsWith("Hello");
        }
        assertTrue(found);
    }

    @Test
    public void startRegistersWithLocationBackendAndPushServerThenStartsTracking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkProcess.reset();
        AppStart.startServers(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 100 rounds of about 50 ms real sleep each, stopping early once the SDK is
        // enabled and an alias is stored; a timeout falls through to the assertions, which then
        // report the failure.
        for (int i = 0; i < 100 && !(PelvatixSDK.getInstance().isEnabled()
                && !PreferenceManager.getDefaultSharedPreferences(app).getString("USERDEFAULT_ALIAS", "").isEmpty()); i++) {
            AppStart.runStartedServices(app);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Asks the backend stub for the registrations it received; at least one must exist.
        assertFalse(PelvatixBackendServer.start().getRegistrations().isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getString("USERDEFAULT_ALIAS", "").isEmpty());
        assertTrue(PelvatixSDK.getInstance().isEnabled());
    }
}
