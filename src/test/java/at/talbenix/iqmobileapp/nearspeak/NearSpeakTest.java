/*
 * Tests the NearSpeak flow under Robolectric, with @Before pointing the tag service preference at
 * TagStubServer. One test feeds a beacon sighting through the beacon library's ranging notifiers
 * and follows the resulting notification into MainActivity and then TagDetailActivity. The others
 * cover the detail screen's linked tags, its text-to-speech across lifecycle changes, and creating
 * and deleting a tag through the WSR tasks. waitFor sleeps and drains the main looper until a
 * condition holds, then asserts it.
 */
package at.talbenix.iqmobileapp.nearspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;
import android.widget.TextView;


import at.talbenix.iqmobileapp.R;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lanneria.nearspeaklibrary.Model.TagModel;
import com.lanneria.nearspeaklibrary.NearSpeakBeaconService;
import com.lanneria.nearspeaklibrary.controller.WSR_CreateTag;
import com.lanneria.nearspeaklibrary.controller.WSR_DeleteTag;
import com.lanneria.nearspeaklibrary.stub.TagStubServer;
import com.lanneria.nearspeaklibrary.utils.Utils;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.BeaconService;
import org.junit.Before;
import at.talbenix.iqmobileapp.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NearSpeakTest {
    /**
     * JUnit makes a new test instance per test, so this field holds the current test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startTagService() throws Exception {
        // Every service and task in these tests reads the tag service URL from this preference, so
        // the server must be running and its URL stored before any of them starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Utils.PREFERENCE_TAG_SERVICE_URL, TagStubServer.start()).commit();
    }

    /**
     * Up to 250 rounds of 20 ms, about 5 seconds; unlike the helpers in the other tests, it
     * asserts the condition at the end, so a timeout fails right here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void beaconSightingEndsInTagNotification() throws Exception {
        // The beacon library's own scanning service, bound the way the library binds it.
        BeaconService scanner = Robolectric.setupService(BeaconService.class);
        // Makes a bindService call for a BeaconService intent connect to this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BeaconService.class),
                new ComponentName(app, BeaconService.class), scanner.onBind(null));
        Robolectric.setupService(NearSpeakBeaconService.class);
        // Draining the looper lets the bind callbacks run and the ranging notifiers register
        // before the sighting is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // Only identifiers and RSSI are set; the tag service resolves this beacon to the "Main
        // hall" tag with identifier "ns-hall", as asserted below.
        Beacon beacon = new Beacon.Builder().setId1("f7826da6-4fa2-4e98-8024-bc5b71e0893e")
                .setId2("1").setId3("1").setRssi(-60).build();
        // As the beacon library hands a ranging result to its notifiers.
        for (RangeNotifier notifier : BeaconManager.getInstanceForApplication(app).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), new Region("nearspeak", null, null, null));
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 appears only after the tag service has answered, so the test polls for
        // it.
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Main hall", shadowOf(notification).getContentTitle());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("ns-hall", ((TagModel) open.getSerializableExtra("INTENT_EXTRA_TAG")).getTagIdentifier());

        // The tap opens the main screen, which hands the tag on to its detail screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // MainActivity, built from the notification's intent, starts TagDetailActivity at once and
        // passes the same tag under another extra key.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ns-hall", ((TagModel) detail.getSerializableExtra("NEARSPEAK_BRAODCAST_BEACON_FOUND_EXTRA")).getTagIdentifier());
    }

    /** The first tag of the tag service's seed file, "Main hall". */
    private static TagModel seededHall() throws Exception {
        // Reads the seed file as UTF-8 and maps the first element of its "tags" array with Gson,
        // so the test compares against the data the server serves.
        String seed = new String(Files.readAllBytes(Paths.get(TagStubServer.SEED_FILE)), "UTF-8");
        return new Gson().fromJson(JsonParser.parseString(seed).getAsJsonObject()
                .getAsJsonArray("tags").get(0), TagModel.class);
    }

    @Test
    public void detailShowsTagAndFollowsLinkedTag() throws Exception {
        TagModel hall = seededHall();
        Intent intent = new Intent(app, TagDetailActivity.class).putExtra("NEARSPEAK_BRAODCAST_BEACON_FOUND_EXTRA", hall);
        TagDetailActivity activity = Robolectric.buildActivity(TagDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.activity_tagdetail_textview_title);
        LinearLayout links = activity.findViewById(R.id.activity_tagdetail_cardview_linearlayout);
        assertEquals("Main hall", title.getText().toString());
        // The hall tag has two link rows; child 0 leads to the Cafe tag.
        assertEquals(2, links.getChildCount());

        links.getChildAt(0).performClick();
        // Following a link loads the linked tag asynchronously into the same screen, so the title
        // is polled.
        waitFor(() -> "Cafe".contentEquals(title.getText()));
        assertEquals("Coffee and cake on the first floor.",
                ((TextView) activity.findViewById(R.id.activity_tagdetail_textview_text)).getText().toString());

        // Back shows the previous tag again in the same views, and the title is checked without
        // waiting.
        activity.onBackPressed();
        assertEquals("Main hall", title.getText().toString());
    }

    /** Each screen keeps its own voice: a second one's stop leaves it, a restart brings a new one. */
    @Test
    public void detailScreensKeepTheirVoiceOverStopsAndRestarts() throws Exception {
        TagModel hall = seededHall();
        Intent intent = new Intent(app, TagDetailActivity.class).putExtra("NEARSPEAK_BRAODCAST_BEACON_FOUND_EXTRA", hall);
        ActivityController<TagDetailActivity> first = Robolectric.buildActivity(TagDetailActivity.class, intent).setup();
        Robolectric.buildActivity(TagDetailActivity.class, intent).setup();
        // Read right after the second screen's setup, the last instance is the second screen's
        // voice.
        TextToSpeech secondVoice = ShadowTextToSpeech.getLastTextToSpeechInstance();
        first.pause().stop();
        // Stopping the first screen must not shut down the voice that was created last and belongs
        // to the second screen.
        assertFalse(shadowOf(secondVoice).isShutdown());

        // After the restart a new TextToSpeech is expected; the test reports SUCCESS to its init
        // listener itself before pressing play.
        first.restart().start().resume();
        TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(voice).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        first.get().findViewById(R.id.activity_tagdetail_button_play).performClick();
        // startsWith allows further text to be spoken after the tag's translation.
        assertTrue(shadowOf(voice).getLastSpokenText().startsWith(hall.getTranslation().getText()));
    }

    @Test
    public void createdTagCanBeDeleted() throws Exception {
        // each task answers its own caller, also while another one is made
        TagModel[] created = new TagModel[2];
        // Arguments are token, language, name and two coordinate strings. The second task is never
        // executed, so slot 1 stays null only if each result goes to its own task's listener.
        WSR_CreateTag create = new WSR_CreateTag(app, (tag, error) -> created[0] = tag);
        new WSR_CreateTag(app, (tag, error) -> created[1] = tag);
        create.execute("token", "en", "Exit", "48.2", "16.3");
        waitFor(() -> created[0] != null);
        assertEquals("Exit", created[0].getName().getText());
        assertNull(created[1]);

        String[] message = new String[2];
        WSR_DeleteTag delete = new WSR_DeleteTag(app, result -> message[0] = result);
        new WSR_DeleteTag(app, result -> message[1] = result);
        // Deletes by the id that creation returned, so the create step must succeed first.
        delete.execute("token", created[0].getId());
        waitFor(() -> message[0] != null);
        assertEquals("tag deleted", message[0]);
        assertNull(message[1]);
    }
}
