/*
 * Builds a combined social feed in a chain of asynchronous steps. onCreate requests the Facebook
 * posts, onFacebookFeedFinished requests the Twitter profile, and handleTwitterProfile requests
 * the tweets. onTwitterFeedFinished starts FeedLoaderTask, and showFeed displays the result. Each
 * step is continued by a callback object given this activity; the four lists are package-private
 * so those helpers can fill them. Filter taps switch the list between one source and the full
 * feed, and shownItems tracks which list is currently displayed.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import at.talbenix.iqmobileapp.ApplicationObject;
import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.api.tickets.TwitterProfileResponse;
import at.talbenix.iqmobileapp.model.FeedItem;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.Tracker;

/**
 * One feed of the Facebook posts, the tweets and the blog entries, newest first. They load one
 * after the other: Facebook, then Twitter, then the blog, whose loader shows the feed.
 */
public class SocialMediaActivity extends AppCompatActivity {

    /**
     * One list per source plus feedItems for the full feed; each filter button shows one of these
     * lists directly.
     */
    ArrayList<FeedItem> facebookItems = new ArrayList<>();
    ArrayList<FeedItem> twitterItems = new ArrayList<>();
    ArrayList<FeedItem> blogItems = new ArrayList<>();
    ArrayList<FeedItem> feedItems = new ArrayList<>();
    Tracker tracker;

    // The list shown, all items or the items of one filter.
    private ArrayList<FeedItem> shownItems;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.activity_social_media_list)
    ListView mListView;

    @Bind(R.id.activity_social_media_progressbar)
    ProgressBar mProgressBar;

    @Bind(R.id.activity_social_media_filter_layout)
    View mFilterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media);
        // Must follow setContentView, because binding looks the ids up in the inflated layout and
        // mToolbar is used just below.
        ButterKnife.bind(this);
        tracker = ((ApplicationObject) getApplication()).getTracker();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((ApplicationObject) getApplication()).getFacebookApi()
                .getFeed(getString(R.string.activity_social_media_facebook_page))
                .enqueue(new FacebookFeedCallback(this));
    }

    /**
     * Sends one request per post; SocialMediaCallback receives the response together with the item
     * it belongs to.
     */
    void loadPostDetails(String postId, FeedItem item) {
        ((ApplicationObject) getApplication()).getFacebookApi().getPostDetails(postId).enqueue(new SocialMediaCallback(this, item));
    }

    void onFacebookFeedFinished() {
        ((ApplicationObject) getApplication()).getTwitterApi()
                .getProfile(getString(R.string.activity_social_media_twitter_name))
                .enqueue(new TwitterProfileCallback(this));
    }

    void handleTwitterProfile(TwitterProfileResponse profile) {
        // A null profile skips the tweet request but still calls onTwitterFeedFinished, so the
        // chain goes on without Twitter.
        if (profile == null) {
            onTwitterFeedFinished();
            return;
        }
        ((ApplicationObject) getApplication()).getTwitterApi().getTweets(profile.getId()).enqueue(new TwitterTweetsCallback(this));
    }

    void onTwitterFeedFinished() {
        // An AsyncTask instance can execute only once, so a new one is created for each run.
        new FeedLoaderTask(this).execute();
    }

    void showFeed() {
        mProgressBar.setVisibility(View.GONE);
        showItems(feedItems);
    }

    private void showItems(ArrayList<FeedItem> items) {
        // Stored so showFilter can tell, by reference, whether the list about to be shown is
        // already on screen.
        shownItems = items;
        // Sorts the given list itself, in reverse natural order of FeedItem. ArrayAdapter uses
        // that same list, so no copy is made.
        Collections.sort(items, Collections.reverseOrder());
        mListView.setAdapter(new FeedAdapter(items));
        // The click listener receives the same list, so its positions match the adapter's rows.
        mListView.setOnItemClickListener(new SocialPostItemClickListener(this, items));
    }

    // A filter shows its own kind; the same filter again shows all.
    private void showFilter(ArrayList<FeedItem> items) {
        mFilterLayout.setVisibility(View.GONE);
        // Compares references. For example, a Facebook filter tap while the Facebook items are
        // shown returns to feedItems; while feedItems or the Twitter items are shown, it switches
        // to the Facebook items. Before showFeed has run, shownItems is null, so any filter shows
        // its own list.
        showItems(shownItems == items ? feedItems : items);
    }

    @OnClick(R.id.activity_social_media_filter)
    void onFilterClick() {
        // The filter button only toggles the panel; showFilter hides the panel again after a
        // choice.
        mFilterLayout.setVisibility(mFilterLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.activity_social_media_filter_facebook)
    void onFbFilterClick() {
        showFilter(facebookItems);
    }

    @OnClick(R.id.activity_social_media_filter_twitter)
    void onTwitterFilterClick() {
        showFilter(twitterItems);
    }

    @OnClick(R.id.activity_social_media_filter_blog)
    void onBlogFilterClick() {
        showFilter(blogItems);
    }

    @OnClick(R.id.activity_social_media_like_facebook)
    void onLikeFacebookClick() {
        openPage(R.string.activity_social_media_facebook_url);
    }

    @OnClick(R.id.activity_social_media_like_twitter)
    void onLikeTwitterClick() {
        openPage(R.string.activity_social_media_twitter_url);
    }

    @OnClick(R.id.activity_social_media_love_us)
    void onLoveUsClick() {
        openPage(R.string.activity_social_media_love_us_url);
    }

    private void openPage(int urlId) {
        // ACTION_VIEW with the parsed URL lets the system choose the app that opens the link.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class FeedAdapter extends ArrayAdapter<FeedItem> {
        FeedAdapter(ArrayList<FeedItem> items) {
            super(SocialMediaActivity.this, R.layout.activity_social_media_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list offers one and inflates a new row only
            // otherwise.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.activity_social_media_item, parent, false);
            FeedItem item = getItem(position);
            ((TextView) view.findViewById(R.id.activity_social_media_item_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.activity_social_media_item_date)).setText(item.getDate());
            ((TextView) view.findViewById(R.id.activity_social_media_item_type)).setText(item.getType().name());
            return view;
        }
    }
}
