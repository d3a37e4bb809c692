/*
 * A Robolectric test that boots the whole app. startServers points the app's and the SDK's
 * preference keys at local stub servers and rebuilds the API clients. The launcher activity is
 * then set up, and five rounds of running started services, real sleeping and looper idling let
 * startup work settle. Afterwards it prints the visible text of the activity and its still-showing
 * dialogs, draws them onto one 1080 by 1920 bitmap and saves it as a PNG. startServers and
 * runStartedServices are static and are also called from AppStartTest.
 */
package at.talbenix.iqmobileapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.push.stub.PushStubServer;
import at.talbenix.iqmobileapp.stub.SocialStubServer;
import at.talbenix.iqmobileapp.stub.TicketStubServer;
import com.lanneria.nearspeaklibrary.stub.TagStubServer;
import com.lanneria.nearspeaklibrary.utils.Utils;
import com.pelvatix.sdk.android.backend.stub.PelvatixBackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): launches the manifest's launcher activity under Robolectric,
 * after starting the stand-in servers and running the services the app starts, prints the
 * visible text of the screen and its dialogs and writes a PNG screenshot.
 * Run with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStart {

    /**
     * Starts the stand-in servers and points the app's settings at them; the API clients built
     * in ApplicationObject.onCreate are built again with those settings.
     */
    static void startServers(Application app) throws Exception {
        // One social stub URL serves three keys; the blog feed URL appends blog.rss to it with no
        // separator added here.
        String social = SocialStubServer.start();
        // commit writes synchronously, so the URLs are stored before initApis rebuilds the clients
        // from them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("TICKET_API_URL", TicketStubServer.start())
                .putString("FACEBOOK_API_URL", social)
                .putString("TWITTER_API_URL", social)
                .putString("BLOG_FEED_URL", social + "blog.rss")
                .putString("PUSH_API_URL", PushStubServer.start())
                .putString(Utils.PREFERENCE_TAG_SERVICE_URL, TagStubServer.start())
                .commit();
        PelvatixBackendServer backend = PelvatixBackendServer.start();
        backend.addCustomer(app.getString(R.string.pelvatix_customer_id), app.getString(R.string.pelvatix_customer_secret));
        // The SDK's base URL lives in its own private preferences file, not the default one, so it
        // is set separately.
        app.getSharedPreferences("BP_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("BASE_API_URL", backend.getBaseUrl()).commit();
        ((ApplicationObject) app).initApis();
    }

    /**
     * Runs the services that were started, as the system would (Robolectric only records them).
     */
    static void runStartedServices(Application app) throws Exception {
        Intent intent;
        // Drains Robolectric's record of started services; services started while one runs are
        // recorded too and handled in the same loop until none is left.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // The intent's component names the service class; ClassNotFoundException propagates
            // and fails the run.
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            System.out.println("service: " + type.getSimpleName() + " " + intent.getAction());
            // IntentService work runs through handleIntent, which calls onHandleIntent; other
            // services get onStartCommand with flags 0 and start id 1.
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent();
            } else {
                Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
            // Advancing the main looper one simulated second runs tasks the service posted,
            // including delayed ones due within that second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServers(app);
        // The activity comes from the manifest's launch intent, so this follows the manifest
        // rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each round runs services, sleeps 200 ms of real time so work on other threads can
        // progress, then advances one simulated second.
        for (int i = 0; i < 5; i++) {
            runStartedServices(app);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printText(decor);
        // getShownDialogs also keeps dismissed dialogs, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                printText(dialog.getWindow().getDecorView());
            }
        }

        // The decor is laid out at exactly 1080 by 1920, and the bitmap has the same size.
        int width = 1080, height = 1920;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View view = dialog.getWindow().getDecorView();
                // Each showing dialog is 9/10 of the width, 972 px, at most full height, and drawn
                // centred: x offset 1080/20 = 54 = (1080 - 972) / 2, and y (1920 - h) / 2, so h =
                // 600 gives 660.
                view.measure(View.MeasureSpec.makeMeasureSpec(width * 9 / 10, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                canvas.save();
                canvas.translate(width / 20f, (height - view.getMeasuredHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // The path is relative to the working directory; PNG is lossless, so the quality argument
        // 100 has no effect.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth first in child order; a view that is not VISIBLE (INVISIBLE or GONE) hides its whole
     * subtree, and TextView subclasses such as buttons and edit texts print too.
     */
    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
