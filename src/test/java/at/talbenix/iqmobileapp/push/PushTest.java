/*
 * Tests push registration and delivery against a local push server whose URL setUp stores under
 * PUSH_API_URL. register stores a fresh token, calls PushNotificationManager.registerDevice and
 * waits for the alias the server assigns. The tests cover registration from app start with the
 * device language, the notification, MD5-named receipt and tap dialog for an incoming message,
 * switching push off and on, and PushClient's error replies. ConscryptMode OFF runs them without
 * the Conscrypt security provider.
 */
package at.talbenix.iqmobileapp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import app.push.PushClient;
import app.push.stub.PushStubServer;
import app.response.ServiceResponse;
import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("PUSH_API_URL", PushStubServer.start()).commit();
    }

    /**
     * Up to 500 rounds of 20 ms; the condition is evaluated before each round and once more in the
     * final assertion.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private String register() throws Exception {
        // System.nanoTime makes the token differ on each call, so the server assigns an alias for
        // a token it has not seen.
        prefs.edit().putString("PREFERENCE_GCM_TOKEN", "token-" + System.nanoTime()).commit();
        PushNotificationManager.registerDevice(app);
        // An empty alias means not yet registered; the default "" keeps the check free of null.
        await(() -> !prefs.getString("USERDEFAULT_ALIAS", "").isEmpty());
        return prefs.getString("USERDEFAULT_ALIAS", "");
    }

    @Test
    public void appStartRegistersDeviceAndLanguage() throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        // App start may queue several services; this skips queued intents until the
        // RegistrationIntentService one, and throws NullPointerException if none was queued.
        while (!started.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Runs the service's intent handler synchronously on the test thread with the captured
        // intent.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();

        String lang = Locale.getDefault().getLanguage();
        await(() -> lang.equals(prefs.getString("SUBSCRIBED_LANGUAGE", null)));
        String alias = prefs.getString("USERDEFAULT_ALIAS", "");
        assertEquals(alias, PushStubServer.aliasOf(prefs.getString("PREFERENCE_GCM_TOKEN", null)));
        assertTrue(PushStubServer.tags(alias).contains(lang));
    }

    @Test
    public void incomingPushShowsNotificationAndSendsReceipt() throws Exception {
        String alias = register();
        // Shaped like a GCM receive intent: sender id, message text and a link under iquduri.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "123456789012")
                .putExtra("msg", "Hello").putExtra("iquduri", "https://iq.example/news");
        Robolectric.buildService(IncomingPushListenerService.class, push).create().startCommand(0, 1);

        // Notification id 0 is read right after startCommand, with no wait.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the receipt names the message by its 32-digit MD5 ("Hello" has bytes below 0x10)
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("Hello".getBytes())));
        await(() -> PushStubServer.receipts(alias).contains(md5));

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Building MainActivity from the tap intent shows a dialog whose message begins with the
        // push text and a newline.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        boolean shown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any shown AlertDialog whose message starts with "Hello\n" passes; other dialogs from
            // setup are ignored.
            shown |= dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getMessage().toString().startsWith("Hello\n");
        }
        assertTrue(shown);
    }

    @Test
    public void pushOffUnregistersDeviceAndOnRegistersItWithItsLanguage() throws Exception {
        register();
        String lang = Locale.getDefault().getLanguage();
        await(() -> lang.equals(prefs.getString("SUBSCRIBED_LANGUAGE", null)));
        String token = prefs.getString("PREFERENCE_GCM_TOKEN", null);
        // The switch is read when registrationComplete is broadcast locally; turning it off clears
        // the stored alias, and the server no longer knows the token.
        prefs.edit().putBoolean("PREFERENCE_SETTINGS_PUSHNOTIFICATIONS", false).commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("registrationComplete"));
        await(() -> prefs.getString("USERDEFAULT_ALIAS", "").isEmpty());
        assertNull(PushStubServer.aliasOf(token));

        // Turning it back on and broadcasting again registers the same token anew and subscribes
        // it with the device language.
        prefs.edit().putBoolean("PREFERENCE_SETTINGS_PUSHNOTIFICATIONS", true).commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("registrationComplete"));
        await(() -> PushStubServer.aliasOf(token) != null && PushStubServer.tags(PushStubServer.aliasOf(token)).contains(lang));
    }

    /** A request the server refuses reports the server's error code and message, whatever the method. */
    @Test
    public void refusedRequestsReportTheServersError() throws Exception {
        String url = prefs.getString("PUSH_API_URL", null);
        List<ServiceResponse> responses = new CopyOnWriteArrayList<>();
        // The handler runs on the main looper, which await drains, so each response is collected
        // while await is polling.
        PushClient client = new PushClient(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                responses.add((ServiceResponse) m.obj);
            }
        });
        // All four methods use the key "wrong-key". Joining status, result code and message puts
        // all three into one failure text, and each reply must carry result code 1 and "Invalid
        // API key", whatever status the server sends.
        client.getStatus(url, "wrong-key", "alias");
        client.subscribe(url, "wrong-key", "alias", "en");
        client.unsubscribe(url, "wrong-key", "alias", "en");
        client.unregister(url, "wrong-key", "alias");
        await(() -> responses.size() == 4);
        for (ServiceResponse response : responses) {
            assertEquals(response.getStatus() + " 1 Invalid API key",
                    response.getStatus() + " " + response.getResultCode() + " " + response.getMessage());
        }
    }
}
