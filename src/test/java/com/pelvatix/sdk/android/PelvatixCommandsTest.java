/*
 * Drives each PelvatixService command the way the SDK's callers do. setUp registers one customer
 * at the backend server, points the SDK's stored API URL at that server, starts the SDK and feeds
 * every intent that start queued to one service instance, which the tests then reuse. The run
 * helper puts a command and its extras into a service intent with a ResultReceiver, hands it to
 * onStartCommand and idles the main looper until the receiver fires. Each test then compares the
 * result Bundle with what the backend server recorded. The push test instead goes through the GCM
 * receiver and its intent service before reaching the same service.
 */
package com.pelvatix.sdk.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.backend.stub.PelvatixBackendServer;
import com.pelvatix.sdk.android.broadcast.BroadcastListener;
import com.pelvatix.sdk.android.broadcast.PelvatixPushMessageBroadcastReceiver;
import com.pelvatix.sdk.android.datatypes.Bitplace;
import com.pelvatix.sdk.android.datatypes.BitplaceEventBuilder;
import com.pelvatix.sdk.android.datatypes.EventType;
import com.pelvatix.sdk.android.datatypes.Visibility;
import com.pelvatix.sdk.android.datatypes.ChannelPreferences;
import com.pelvatix.sdk.android.datatypes.ChannelType;
import com.pelvatix.sdk.android.datatypes.InboxMessageCount;
import com.pelvatix.sdk.android.datatypes.MessageStatus;
import com.pelvatix.sdk.android.datatypes.PelvatixMessage;
import com.pelvatix.sdk.android.datatypes.PelvatixPushMessage;
import com.pelvatix.sdk.android.datatypes.Tag;
import com.pelvatix.sdk.android.datatypes.TagType;
import com.pelvatix.sdk.android.datatypes.UAPreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The service commands and push messages, each sent as the SDK's caller sends it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PelvatixCommandsTest {
    /**
     * Reset and given one customer in setUp; tests both seed it and read back what the commands
     * sent to it.
     */
    private PelvatixBackendServer backend;
    private Application app;
    /**
     * The one service instance every command in this class goes to; it is built from the first
     * intent the SDK's start queues.
     */
    private PelvatixService service;

    @Before
    public void setUp() throws Exception {
        backend = PelvatixBackendServer.start();
        backend.reset();
        backend.addCustomer("customer-1", "key-1");
        app = org.robolectric.RuntimeEnvironment.getApplication();
        // Robolectric keeps static singletons between tests, so they are cleared before this
        // test's application is used.
        SdkProcess.reset();
        // The SDK takes its API base URL from this preference, so every request goes to the
        // backend server; commit writes it synchronously, before start runs.
        app.getSharedPreferences("BP_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("BASE_API_URL", backend.getBaseUrl()).commit();
        // Robolectric records started services without running them, so the callback is left empty
        // and the loop below delivers the queued intents by hand.
        PelvatixSDK.start(app, "customer-1", "key-1", "app-key", new CompletionCallback<Void>() {
            @Override
            public void onResult(int resultCode, Void result) {
            }
        });
        Intent intent;
        // Drains every intent started so far. The service is built once, from the first intent,
        // and each intent, that first one included, then goes through onStartCommand, as one
        // running service would receive them.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(PelvatixService.class, intent).create().get();
            }
            service.onStartCommand(intent, 0, 1);
        }
    }

    /** Sends command with extras to the service and waits for its ResultReceiver; checks it succeeded. */
    private Bundle run(PelvatixCommand command, Bundle extras) throws InterruptedException {
        // Holds {resultCode, resultData} once the receiver fires; the polling loop below reads it,
        // and null means no answer yet.
        final AtomicReference<Object[]> result = new AtomicReference<>();
        Intent intent = IntentFactory.createServiceIntent(app, command).putExtras(extras)
            .putExtra(IntentExtra.RESULT_RECEIVER.getKey(), new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // Across processes the answer travels as a Parcel.
                    Parcel parcel = Parcel.obtain();
                    // Writing and re-reading the Bundle flattens and rebuilds every Parcelable in
                    // it, so a result type that does not parcel correctly fails here.
                    parcel.writeBundle(resultData);
                    parcel.setDataPosition(0);
                    // The test's class loader is passed so the SDK's Parcelable classes can be
                    // found while unparcelling.
                    result.set(new Object[] {resultCode, parcel.readBundle(PelvatixCommandsTest.class.getClassLoader())});
                }
            });
        service.onStartCommand(intent, 0, 1);
        // Polls for up to 400 rounds of 10 ms, about 4 s, idling the main looper each round so
        // work posted to it runs.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A missing answer fails with the command's name in the message, and any result code other
        // than success fails the next assertion.
        assertNotNull(command + " answered", result.get());
        assertEquals(ResultCode.RESULT_SUCCESS.getCode(), result.get()[0]);
        // A null result Bundle is replaced by an empty one, so callers can read from it without a
        // null check.
        return result.get()[1] == null ? new Bundle() : (Bundle) result.get()[1];
    }

    /**
     * Gives the string key of an extra, used both to build request extras and to read result
     * bundles.
     */
    private static String key(IntentExtra extra) {
        return extra.getKey();
    }

    @Test
    public void pushMessageIsBroadcastToTheAppAndShownAsNotification() throws Exception {
        // Turns on the push notification and sets its icon, tap action, title and text; the tap
        // action is checked below on the posted notification.
        app.getSharedPreferences("BP_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putBoolean("UI_NOTIFICATION_PUSH_MESSAGE_ENABLED_KEY", true)
            .putInt("UI_NOTIFICATION_PUSH_MESSAGE_ICON_KEY", android.R.drawable.ic_dialog_info)
            .putString("UI_NOTIFICATION_PUSH_MESSAGE_ON_CLICK_ACTION_KEY", "com.example.OPEN_PUSH")
            .putInt("UI_NOTIFICATION_PUSH_MESSAGE_TITLE_KEY", android.R.string.dialog_alert_title)
            .putInt("UI_NOTIFICATION_PUSH_MESSAGE_TEXT_KEY", android.R.string.unknownName).commit();
        // Collects every push message broadcast to the app through the receiver registered below.
        final List<PelvatixPushMessage> received = new ArrayList<>();
        PelvatixPushMessageBroadcastReceiver.create(app, new BroadcastListener<PelvatixPushMessage>() {
            @Override
            public void onMessage(PelvatixPushMessage message) {
                received.add(message);
            }
        });
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_GCM_SENDER_ID")
            .putExtra("MessageID", "42").putExtra("BitplaceID", "7").putExtra("content", "Hello");
        // The GCM receiver does not handle the message itself; it starts PelvatixGCMIntentService,
        // checked on the next lines.
        new PelvatixGCMBroadcastReceiver().onReceive(app, gcm);
        Intent toWorker = shadowOf(app).getNextStartedService();
        assertEquals(PelvatixGCMIntentService.class.getName(), toWorker.getComponent().getClassName());
        // Robolectric does not run intent services, so onHandleIntent is called directly, and the
        // intent it starts is delivered to the service next, with startId 2.
        Robolectric.buildIntentService(PelvatixGCMIntentService.class, toWorker).create().get().onHandleIntent(toWorker);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        // Idling the main looper delivers the broadcast to the listener above.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("Hello", received.get(0).getContent());
        // The notification posted under id 72832 is looked up; if none was posted, reading its
        // contentIntent fails the test.
        Notification shown = shadowOf(service.getNotificationManager())
            .getNotification(72832);
        Intent onTap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.example.OPEN_PUSH", onTap.getAction());
        // The tap intent carries the parsed push message, whose id 42 came from the MessageID
        // string extra.
        assertEquals(42, ((PelvatixPushMessage) onTap.getParcelableExtra(PelvatixSDK.pushMessageExtraKey)).getMessageId());
    }

    @Test
    public void bitplaceIsCreatedUpdatedAndFetchedFromCache() throws Exception {
        Bundle create = new Bundle();
        create.putParcelable(key(IntentExtra.BITPLACE), new Bitplace().setName("Office").setLatitude(48.2).setLongitude(16.37).setRadius(50));
        // The returned bitplace has the id the backend assigned; every later lookup uses it.
        Bitplace created = run(PelvatixCommand.CREATE_BITPLACE, create).getParcelable(key(IntentExtra.BITPLACE));
        assertEquals("Office", backend.getBitplace(created.getBitplaceId()).get("bitplaceName").getAsString());

        Bundle update = new Bundle();
        // The update keeps created's id and changes only the name.
        update.putParcelable(key(IntentExtra.BITPLACE), created.setName("New office"));
        run(PelvatixCommand.UPDATE_BITPLACE, update);
        assertEquals("New office", backend.getBitplace(created.getBitplaceId()).get("bitplaceName").getAsString());

        backend.reset(); // gone from the backend: the fetch is answered from the cache
        Bundle fetch = new Bundle();
        fetch.putLong(key(IntentExtra.BITPLACE_ID), created.getBitplaceId());
        // The name still reads New office, although the backend lost the bitplace, so the answer
        // can only come from what the SDK kept.
        assertEquals("New office", ((Bitplace) run(PelvatixCommand.FETCH_BITPLACE, fetch).getParcelable(key(IntentExtra.BITPLACE))).getName());
    }

    @Test
    public void bitplacesInRegionAreFoundAndOneMissingFromCacheIsFetchedFromBackend() throws Exception {
        // Station is about 74 m from the query point (0.001° of longitude at 48.1° latitude, 111
        // 320 m × cos 48.1° × 0.001), inside the radius of 1000; Far away is over 100 km off, so
        // only one is expected.
        backend.addBitplace(900, "Station", 48.1, 16.3, 80);
        backend.addBitplace(901, "Far away", 47.0, 15.0, 80);
        Bundle region = new Bundle();
        region.putDouble(key(IntentExtra.LATITUDE), 48.1);
        region.putDouble(key(IntentExtra.LONGITUDE), 16.301);
        region.putDouble(key(IntentExtra.RADIUS), 1000);
        ArrayList<Bitplace> found = run(PelvatixCommand.FETCH_PELVATIX_IN_REGION, region).getParcelableArrayList(key(IntentExtra.PELVATIX));
        assertEquals(1, found.size());
        assertEquals("Station", found.get(0).getName());

        Bundle fetch = new Bundle();
        fetch.putLong(key(IntentExtra.BITPLACE_ID), 900);
        // Fetching 900 by id must give the same name and id as the region search did.
        Bitplace fetched = run(PelvatixCommand.FETCH_BITPLACE, fetch).getParcelable(key(IntentExtra.BITPLACE));
        assertEquals("Station", fetched.getName());
        assertEquals(900, fetched.getBitplaceId());
    }

    @Test
    public void bitplaceEventWithoutForeignIdIsReported() throws Exception {
        // The event has a type, a bitplace id and a position but no foreign id, and is sent
        // without a ResultReceiver, so the test waits on the backend's event list instead.
        Intent report = IntentFactory.createServiceIntent(app, PelvatixCommand.REPORT_BITPLACE_EVENT).putExtra(key(IntentExtra.BITPLACE_EVENT),
            new BitplaceEventBuilder().setType(EventType.BitplaceIN).setBitplaceId(900).setLatitude(48.1).setLongitude(16.3).build());
        service.onStartCommand(report, 0, 1);
        // Polls for up to about 4 s, until the backend has recorded at least one event.
        for (int i = 0; i < 400 && backend.getEvents().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The backend records the bitplace id under id, as the string 900.
        assertEquals("900", backend.getEvents().get(0).get("id").getAsString());
    }

    @Test
    public void imageIsSavedToAFile() throws Exception {
        backend.addImage(7, new byte[] {1, 2, 3});
        Bundle extras = new Bundle();
        extras.putLong(key(IntentExtra.IMAGE_ID), 7);
        assertNotNull(run(PelvatixCommand.FETCH_IMAGE, extras).getParcelable(key(IntentExtra.IMAGE)));
        // Besides the parcelable result, the bytes must land in the app's cache directory under
        // bpimg_ followed by the image id.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(app.getCacheDir(), "bpimg_7").toPath()));
    }

    @Test
    public void tagsAreListedByTypeNameAndBitplace() throws Exception {
        // Two tag types with a pasta tag in each, so a lookup by name must also filter by type;
        // bitplace 500 carries tags 11 and 12 only.
        backend.addTagType(1, "Food");
        backend.addTagType(2, "Colour");
        backend.addTag(11, "pizza", 1);
        backend.addTag(12, "pasta", 1);
        backend.addTag(21, "pasta", 2);
        backend.addBitplace(500, "Trattoria", 48.0, 16.0, 30);
        backend.tagBitplace(500, 11, 12);

        ArrayList<TagType> types = run(PelvatixCommand.GET_TAG_TYPES, new Bundle()).getParcelableArrayList(key(IntentExtra.TAG_TYPES));
        // Colour, added second, is expected at index 1.
        assertEquals("Colour", types.get(1).getName());
        Bundle byType = new Bundle();
        byType.putLong(key(IntentExtra.TAG_TYPE_ID), 1);
        // Type 1 lists pizza and pasta; tag 21, also named pasta, belongs to type 2 and is left
        // out.
        assertEquals("[pizza, pasta]", run(PelvatixCommand.GET_TAGS_BY_TAG_TYPE, byType).getParcelableArrayList(key(IntentExtra.TAGS)).toString());
        // The same bundle now also names pasta, so the lookup is pasta within type 1 and yields
        // 12, not 21.
        byType.putStringArray(key(IntentExtra.TAG_NAMES), new String[] {"pasta"});
        assertArrayEquals(new long[] {12}, run(PelvatixCommand.GET_TAG_IDS_BY_TAGS, byType).getLongArray(key(IntentExtra.TAG_IDS)));

        Bundle byBitplace = new Bundle();
        byBitplace.putLongArray(key(IntentExtra.BITPLACE_IDS), new long[] {500});
        // The tags-by-bitplace result is parcelled and read back as a Bundle keyed by the bitplace
        // id as a string, here 500.
        Parcel parcel = Parcel.obtain();
        ((android.os.Parcelable) run(PelvatixCommand.GET_TAGS_BY_PELVATIX, byBitplace).getParcelable(key(IntentExtra.TAGS_BY_PELVATIX))).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("[pizza, pasta]", parcel.readBundle(Tag.class.getClassLoader()).getParcelableArrayList("500").toString());
    }

    @Test
    public void inboxIsListedNewestFirstWithoutHiddenAndItsStatusesKept() throws Exception {
        // Arguments are id, title, time, hidden flag and two zeros. By date the order is hidden
        // (3000), newest (2000), first (1000), oldest (500); the page of 3 takes the first three,
        // and dropping hidden leaves 2, so paging comes before filtering.
        backend.addMessage(1, "first", 1000, false, 0, 0);
        backend.addMessage(2, "hidden", 3000, true, 0, 0);
        backend.addMessage(3, "newest", 2000, false, 0, 0);
        backend.addMessage(4, "oldest", 500, false, 0, 0);
        Bundle page = new Bundle();
        page.putInt(key(IntentExtra.PAGE_ORIGIN), 0);
        page.putInt(key(IntentExtra.PAGE_SIZE), 3);
        page.putSerializable(key(IntentExtra.SORT_TYPE), DistanceMode.DATE);
        page.putSerializable(key(IntentExtra.FILTER_OPTIONS), HiddenMessagesMode.OMIT_HIDDEN_MESSAGES);
        ArrayList<PelvatixMessage> messages = run(PelvatixCommand.GET_INBOX_MESSAGES, page).getParcelableArrayList(key(IntentExtra.MESSAGES));
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).toString().contains("title='newest'"));
        assertTrue(messages.get(1).toString().contains("title='first'"));
        assertEquals(Visibility.Visible, messages.get(0).getVisibility());

        Bundle one = new Bundle();
        one.putLong(key(IntentExtra.MESSAGE_ID), 3);
        assertTrue(run(PelvatixCommand.GET_MESSAGE, one).getParcelable(key(IntentExtra.MESSAGE)).toString().contains("title='newest'"));
        one.putSerializable(key(IntentExtra.MESSAGE_STATUS), MessageStatus.READ);
        // Setting the status answers with the id of the message it changed.
        assertEquals(3, run(PelvatixCommand.SET_INBOX_MESSAGE_STATUS, one).getLong(key(IntentExtra.MESSAGE_ID)));
        assertEquals("READ", backend.getMessageStatus(3));
        InboxMessageCount count = run(PelvatixCommand.GET_INBOX_MESSAGE_COUNT, new Bundle()).getParcelable(key(IntentExtra.INBOX_MESSAGE_COUNT));
        // The count covers all 4 messages, hidden included, and the one marked READ leaves 3
        // unread.
        assertEquals(4, count.getTotal());
        assertEquals(3, count.getUnread());

        // a command sent without a receiver is carried out; its result is dropped
        service.onStartCommand(IntentFactory.createServiceIntent(app, PelvatixCommand.MARK_ALL_MESSAGES_READ), 0, 1);
        // Polls for up to about 4 s until message 1 reads READ at the backend.
        for (int i = 0; i < 400 && !"READ".equals(backend.getMessageStatus(1)); i++) {
            Thread.sleep(10);
        }
        assertEquals("READ", backend.getMessageStatus(1));
        run(PelvatixCommand.CLEAR_INBOX, new Bundle());
        // After CLEAR_INBOX the total falls to 0.
        assertEquals(0, ((InboxMessageCount) run(PelvatixCommand.GET_INBOX_MESSAGE_COUNT, new Bundle())
            .getParcelable(key(IntentExtra.INBOX_MESSAGE_COUNT))).getTotal());
    }

    @Test
    public void channelPreferencesAreSentAndFetchedAgainAfterTheSessionExpired() throws Exception {
        backend.addTag(11, "pizza", 1);
        // The backend's channel limit of 3 must come back in the fetched UA preference settings.
        backend.setMaxChannelCount(3);
        assertEquals(3, ((UAPreferenceSettings) run(PelvatixCommand.FETCH_UA_PREFERENCE_SETTINGS, new Bundle())
            .getParcelable(key(IntentExtra.UA_PREFERENCE_SETTINGS))).getMaxChannelCount());
        Bundle send = new Bundle();
        send.putParcelable(key(IntentExtra.CHANNEL_PREFERENCES), new ChannelPreferences(ChannelType.SELECTED_CHANNELS,
            Arrays.asList(new Tag("pizza").setId(11)), Collections.<Long>emptyList()));
        run(PelvatixCommand.SEND_CHANNEL_PREFERENCES, send);
        // The re-registration names the stored user agent, which keeps its preferences.
        backend.expireSessions();
        // This fetch meets an expired session, yet it must still succeed with the preferences sent
        // before.
        ChannelPreferences fetched = run(PelvatixCommand.FETCH_CHANNEL_PREFERENCES, new Bundle()).getParcelable(key(IntentExtra.CHANNEL_PREFERENCES));
        assertEquals(ChannelType.SELECTED_CHANNELS, fetched.getType());
        // The selected tag id 11 comes back through getBitplaceIds.
        assertEquals("[11]", fetched.getBitplaceIds().toString());
        // The backend still lists one registration after the session expired.
        assertEquals(1, backend.getRegistrations().size());
    }
}
