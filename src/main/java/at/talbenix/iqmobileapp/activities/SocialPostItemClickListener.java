/*
 * Handles a tap on a row of the social feed, where the row's FeedItem type picks the target. Each
 * branch first sends an analytics click event labelled with its network, then opens the post.
 * Facebook and Twitter try the native app link and fall back to a web address built from the same
 * link. Blog posts open in WebViewActivity with sharing enabled and an extra screen view hit.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.model.FeedItem;
import at.talbenix.iqmobileapp.model.InfoPage;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

class SocialPostItemClickListener implements AdapterView.OnItemClickListener {
    final SocialMediaActivity activity;
    final ArrayList<FeedItem> items;

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes items directly, so the list given to the constructor must keep the
    // adapter's row order.
    switch (items.get(position).getType()) {
        case FACEBOOK:
        activity.tracker.send(new HitBuilders.EventBuilder()
                .setCategory(activity.getString(R.string.analytics_category_social_media))
                .setAction(activity.getString(R.string.analytics_action_social_post_click))
                .setLabel(this.activity.getString(R.string.analytics_label_fb)).build());

        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://post/" + items.get(position).getLink())));
        }
        catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + items.get(position).getLink())));

        }
        return;
        case TWITTER:
        activity.tracker.send(new HitBuilders.EventBuilder()
                .setCategory(this.activity.getString(R.string.analytics_category_social_media))
                .setAction(this.activity.getString(R.string.analytics_action_social_post_click))
                .setLabel(this.activity.getString(R.string.analytics_label_twitter)).build());

        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://status?" + "status_id=" + items.get(position).getLink())));
        }
        catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleCompany/status/" + items.get(position).getLink())));

        }
        return;
        case IQBLOG:
        activity.tracker.send(new HitBuilders.EventBuilder()
                .setCategory(this.activity.getString(R.string.analytics_category_social_media))
                .setAction(this.activity.getString(R.string.analytics_action_social_post_click))
                .setLabel(this.activity.getString(R.string.analytics_label_blog)).build());

        // The blog link itself is passed as the page URL, so the post loads inside the app.
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("INTENT_WEBVIEW_TYPE", InfoPage.BLOG);
        intent.putExtra("INTENT_WEBVIEW_URL", items.get(position).getLink());
        intent.putExtra("INTENT_WEBVIEW_SHARE", true);
        this.activity.startActivity(intent);
        // The screen name stays set on the tracker, so later hits from this tracker also carry the
        // blog post screen until it is changed.
        this.activity.tracker.setScreenName(this.activity.getString(R.string.analytics_screen_name_blog_post));
        this.activity.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return;
        // Any other network type ignores the tap and sends no event.
        default:
        return;
            }
            }

    SocialPostItemClickListener(SocialMediaActivity socialMediaActivity, ArrayList<FeedItem> feedItems) { activity = socialMediaActivity; items = feedItems; }
}
