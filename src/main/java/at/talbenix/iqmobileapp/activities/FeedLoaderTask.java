/*
 * Fetches and parses the blog RSS feed off the main thread, then merges the parsed entries into
 * the SocialMediaActivity's feed list and asks it to redraw. fetchFeed runs in doInBackground and
 * writes the parsed list into activity.blogItems. applyFeed runs on the UI thread in onPostExecute
 * and reads that same field, so the two steps share state through the activity. A bad URL, a
 * connection error or a parse error is only printed, which leaves blogItems as it was, and
 * showFeed is still called.
 */
package at.talbenix.iqmobileapp.activities;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import at.talbenix.iqmobileapp.common.BlogFeedParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParserException;

// Loads the blog RSS feed and appends its entries to the activity's feed
class FeedLoaderTask extends AsyncTask<URL, Integer, Long> {

    final SocialMediaActivity activity;

    FeedLoaderTask(SocialMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(URL[] urls) {
        return fetchFeed(urls);
    }

    @Override
    protected void onPostExecute(Long result) {
        applyFeed(result);
    }

    protected Long fetchFeed(URL... url) {
        InputStream inputStream = null;
        URL blogFeedUrl = null;
        try {
            // The feed address comes from the default shared preferences under BLOG_FEED_URL, with
            // the built-in address used when nothing is stored there.
            blogFeedUrl = new URL(PreferenceManager.getDefaultSharedPreferences(activity).getString("BLOG_FEED_URL", "http://www.blog-feed.example/blog.rss"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        URLConnection con = null;

        try {
            if (blogFeedUrl != null)
                con = blogFeedUrl.openConnection();
            if (con != null)
                inputStream = new BufferedInputStream(con.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

        BlogFeedParser parser = new BlogFeedParser();

        try {
            if (inputStream != null)
                activity.blogItems = parser.parse(inputStream);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The returned value is always zero, and applyFeed relies only on the side effect on
        // blogItems.
        return (long) 0;
    }

    protected void applyFeed(Long result) {
        if (activity.blogItems != null)
            activity.feedItems.addAll(activity.blogItems);

        activity.showFeed();
    }
}
