/*
 * Converts each tweet in the response into a FeedItem that holds its text, reformatted creation
 * date and ID. The items are collected in twitterItems, and that list is then appended to
 * feedItems. Every outcome ends with onTwitterFeedFinished().
 */
package at.talbenix.iqmobileapp.activities;

import android.util.Log;

import java.util.ArrayList;

import at.talbenix.iqmobileapp.api.tickets.Tweet;
import at.talbenix.iqmobileapp.model.FeedItem;
import at.talbenix.iqmobileapp.model.SocialNetwork;
import at.talbenix.iqmobileapp.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// get Twitter feed
class TwitterTweetsCallback implements Callback<ArrayList<Tweet>> {
    final SocialMediaActivity activity;

    @Override
    public void onResponse(Call<ArrayList<Tweet>> call, Response<ArrayList<Tweet>> response) {
        // An error status has no body; the feed goes on without tweets, as on failure.
        if (response.body() == null) {
            activity.onTwitterFeedFinished();
            return;
        }

        // Items are created in response order. An empty list adds nothing but still reaches the
        // finished call.
        for (int i = 0; i < response.body().size(); i++) {

            FeedItem item = new FeedItem(
                    response.body().get(i).getText(),
                    AppUtils.formatDefaultDate(response.body().get(i).getCreatedAt()),
                    SocialNetwork.TWITTER,
                    response.body().get(i).getId());

            activity.twitterItems.add(item);
        }

        // Copied after the loop, so feedItems receives all tweets as one block.
        activity.feedItems.addAll(activity.twitterItems);

        activity.onTwitterFeedFinished();
    }

    @Override
    public void onFailure(Call<ArrayList<Tweet>> call, Throwable t) {
        // Only a log line marks the failure, and no items are added.
        Log.v("tweet", "fail");
        activity.onTwitterFeedFinished();
    }

    TwitterTweetsCallback(SocialMediaActivity socialMediaActivity) { activity = socialMediaActivity; }
}
