/*
 * Drives the social feed, the camera tile and the QR scanner under Robolectric against a local
 * HTTP server. Its base URL is written into default shared preferences before
 * ApplicationObject.initApis is called. The feed tests open SocialMediaActivity and wait until its
 * progress bar is gone. They then read each adapter row as "TYPE title" through kinds and compare
 * whole lists, so both order and titles matter. The camera tests run the permission request round
 * trip on MainActivity and then hand the scanner a decoded result directly.
 */
package at.talbenix.iqmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import at.talbenix.iqmobileapp.activities.MainActivity;
import at.talbenix.iqmobileapp.activities.QRScannerActivity;
import at.talbenix.iqmobileapp.activities.SocialMediaActivity;
import at.talbenix.iqmobileapp.model.FeedItem;
import at.talbenix.iqmobileapp.model.SocialNetwork;
import at.talbenix.iqmobileapp.stub.SocialStubServer;

import com.daimajia.swipe.SwipeLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Polls up to 500 rounds of about 20 ms, roughly 10 seconds, draining the paused main looper
     * each round so callbacks posted by background loads get to run. A view that is already GONE
     * ends the loop at once. On timeout it returns silently, and the assertions that follow fail
     * instead.
     */
    private static void waitFor(View busy) throws InterruptedException {
        for (int i = 0; i < 500 && busy.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Builds one string per adapter row from the item's type and title, e.g. "IQBLOG Hello blog".
     * Every item is cast to FeedItem, so an adapter holding anything else throws
     * ClassCastException.
     */
    private static List<String> kinds(ListView list) {
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            FeedItem item = (FeedItem) list.getAdapter().getItem(i);
            kinds.add(item.getType() + " " + item.getTitle());
        }
        return kinds;
    }

    /** The social tile opens the feed: posts, tweets and blog entries from the stand-in, newest first; a filter shows its kind. */
    @Test
    public void socialTileShowsMergedFeedAndFilters() throws Exception {
        // One base URL serves all three networks; the blog URL appends blog.rss, and the web-view
        // URL expected at the end is built from this same base.
        String base = SocialStubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the three URLs are stored before initApis is called.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("FACEBOOK_API_URL", base)
                .putString("TWITTER_API_URL", base).putString("BLOG_FEED_URL", base + "blog.rss").commit();
        ((ApplicationObject) app).initApis();

        // Opening the social tile's SwipeLayout only records an activity start; the test checks
        // that intent and then builds SocialMediaActivity from it itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SwipeLayout) main.findViewById(R.id.activity_main_tile_social_media)).open();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SocialMediaActivity.class.getName(), intent.getComponent().getClassName());

        SocialMediaActivity feed = Robolectric.buildActivity(SocialMediaActivity.class, intent).setup().get();
        waitFor(feed.findViewById(R.id.activity_social_media_progressbar));
        ListView list = feed.findViewById(R.id.activity_social_media_list);
        // The three networks interleave rather than group by source, so the ordering runs over the
        // merged list; any change to ordering or titles breaks this whole-list comparison.
        assertEquals(List.of("FACEBOOK New showcase online", "TWITTER Meet us at the fair tomorrow",
                "IQBLOG Beacons in retail", "FACEBOOK ExampleCompany updated their cover photo.",
                "TWITTER We are hiring", "IQBLOG Hello blog"), kinds(list));

        // Each idle drains the main looper: the first lets the filter choice appear before the
        // blog option is clicked, the second lets the list refresh before kinds reads the adapter.
        feed.findViewById(R.id.activity_social_media_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewById(R.id.activity_social_media_filter_blog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two IQBLOG rows remain, in the same relative order they had in the full list.
        assertEquals(List.of("IQBLOG Beacons in retail", "IQBLOG Hello blog"), kinds(list));

        // A blog entry opens its page in the app's web view.
        shadowOf(list).performItemClick(0);
        Intent post = shadowOf(feed).getNextStartedActivity();
        // The URL under INTENT_WEBVIEW_URL must equal the server base plus the entry's path.
        assertEquals(base + "blog/beacons-in-retail.html", post.getStringExtra("INTENT_WEBVIEW_URL"));
    }

    /**
     * With no Facebook page and no tweets (error replies), the feed still shows the blog: an entry
     * whose link has no rel keeps its page, and January sorts before March in Austrian German.
     */
    @Test
    @Config(qualifiers = "de-rAT")
    public void feedShowsBlogWhenOtherServersFail() throws Exception {
        // SocialStubServer.start(data) serves these two files. The BASE_URL token in each href
        // must come out as the server's base, as the URL asserted after the item click shows.
        File data = Files.createTempDirectory("social").toFile();
        Files.writeString(new File(data, "social.json").toPath(), "{\"facebook\":{},\"twitter\":{\"profiles\":"
                + "[{\"id_str\":\"3001\",\"screen_name\":\"ExampleCompany\"}],\"tweets\":{}}}");
        Files.writeString(new File(data, "blog.xml").toPath(), "<feed xmlns=\"http://www.w3.org/2005/Atom\">"
                + "<entry><title>Spring</title><link rel=\"alternate\" href=\"BASE_URL/blog/spring.html\"/>"
                + "<published>2016-03-01T12:00:00Z</published></entry>"
                + "<entry><title>New year</title><link href=\"BASE_URL/blog/new-year.html\"/>"
                + "<published>2016-01-15T12:00:00Z</published></entry></feed>");
        String base = SocialStubServer.start(data);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("FACEBOOK_API_URL", base)
                .putString("TWITTER_API_URL", base).putString("BLOG_FEED_URL", base + "blog.rss").commit();
        ((ApplicationObject) app).initApis();

        // Built without an intent, so the feed needs no extras from MainActivity to load.
        SocialMediaActivity feed = Robolectric.buildActivity(SocialMediaActivity.class).setup().get();
        waitFor(feed.findViewById(R.id.activity_social_media_progressbar));
        ListView list = feed.findViewById(R.id.activity_social_media_list);
        // Under the de-rAT qualifier, the entry published 2016-03-01 is listed before the one from
        // 2016-01-15.
        assertEquals(List.of("IQBLOG Spring", "IQBLOG New year"), kinds(list));
        // Row 1 is the entry whose link has no rel attribute; its href still reaches the web view.
        shadowOf(list).performItemClick(1);
        assertEquals(base + "blog/new-year.html", shadowOf(feed).getNextStartedActivity().getStringExtra("INTENT_WEBVIEW_URL"));

        // an item whose date can't be read sorts as the newest, from either side
        FeedItem undated = new FeedItem("Undated", "", SocialNetwork.IQBLOG, null);
        FeedItem dated = (FeedItem) list.getAdapter().getItem(0);
        // Both directions are checked, so a comparison that handles a null date on only one side
        // fails here.
        assertTrue(undated.compareTo(dated) > 0 && dated.compareTo(undated) < 0);
    }

    /** The camera tile asks for the camera; denied opens nothing, granted opens the scanner. */
    @Test
    public void cameraPermissionDeniedThenGrantedOpensScanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        ((SwipeLayout) main.findViewById(R.id.activity_main_tile_camera)).open();
        // Opening the camera tile requests CAMERA with request code 124. Robolectric does not
        // answer the request, so the results below are fed back by hand through
        // onRequestPermissionsResult with the same code.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Clears activity starts left over from setup, so the null check after the denial sees
        // only what the result handler started.
        shadow.clearNextStartedActivities();

        main.onRequestPermissionsResult(124, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals(null, shadow.getNextStartedActivity());

        // The grant is also made on the shadow application, so any permission check against the
        // context agrees with the GRANTED result passed next.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(124, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(QRScannerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** A scanned URL is loaded in the scanner's web view. */
    @Test
    public void scanResultLoadsItsPage() {
        // The permission is granted before the scanner is built, so its setup runs with camera
        // access in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        // handleResult is called directly with a decoded QR result instead of scanning a frame;
        // the result text is the URL the web view must load.
        scanner.handleResult(new Result("http://127.0.0.1/page.html", null, null, BarcodeFormat.QR_CODE));
        android.webkit.WebView web = scanner.findViewById(R.id.activity_qrscanner_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://127.0.0.1/page.html", shadowOf(web).getLastLoadedUrl());
        // With a WebViewClient set, links are loaded inside the WebView rather than handed to
        // another app.
        assertNotNull(shadowOf(web).getWebViewClient());
    }
}
