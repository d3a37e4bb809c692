/*
 * Turns the Facebook feed response into FeedItem entries for SocialMediaActivity. Each post
 * becomes an entry in facebookItems and also starts its own detail request. After the loop the
 * whole list is appended to feedItems. Every path, including failures, ends with
 * onFacebookFeedFinished().
 */
package at.talbenix.iqmobileapp.activities;

import java.util.ArrayList;

import at.talbenix.iqmobileapp.api.tickets.FacebookFeedResponse;
import at.talbenix.iqmobileapp.api.tickets.FacebookPost;
import at.talbenix.iqmobileapp.model.FeedItem;
import at.talbenix.iqmobileapp.model.SocialNetwork;
import at.talbenix.iqmobileapp.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FacebookFeedCallback implements Callback<FacebookFeedResponse> {
    final SocialMediaActivity activity;

    @Override
    public void onResponse(Call<FacebookFeedResponse> call, Response<FacebookFeedResponse> response) {
        // An error status has no body; the feed goes on without posts, as on failure.
        if (response.body() == null) {
            activity.onFacebookFeedFinished();
            return;
        }
        ArrayList<FacebookPost> facebookFeed = response.body().getPosts();

        for (int i = 0; i < facebookFeed.size(); i++) {
            FacebookPost post = facebookFeed.get(i);

            // fall back to the alternative title when the post has none
            String title = post.getTitle();
            if (title == null) {
                title = post.getAlternativeTitle();
            }

            FeedItem item = new FeedItem(title, AppUtils.formatIsoDate(post.getCreatedTime()), SocialNetwork.FACEBOOK, post.getId());
            activity.facebookItems.add(item);

            // Called once per post, so a feed of N posts starts N detail requests. The item goes
            // along with its ID.
            activity.loadPostDetails(post.getId(), item);
        }

        // Added after the loop, so feedItems receives all Facebook entries as one block, in feed
        // order.
        activity.feedItems.addAll(activity.facebookItems);

        activity.onFacebookFeedFinished();
    }

    @Override
    public void onFailure(Call<FacebookFeedResponse> call, Throwable t) {
        // A network failure adds no entries but still reports that the Facebook step is done.
        activity.onFacebookFeedFinished();
    }

    FacebookFeedCallback(SocialMediaActivity socialMediaActivity) { activity = socialMediaActivity; }
}
