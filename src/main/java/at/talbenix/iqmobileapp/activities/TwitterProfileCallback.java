/*
 * Hands the Twitter profile response to SocialMediaActivity. A network failure is logged and ends
 * the Twitter loading step.
 */
package at.talbenix.iqmobileapp.activities;

import android.util.Log;

import at.talbenix.iqmobileapp.api.tickets.TwitterProfileResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TwitterProfileCallback implements Callback<TwitterProfileResponse> {
    final SocialMediaActivity activity;

    @Override
    public void onResponse(Call<TwitterProfileResponse> call, Response<TwitterProfileResponse> response) {
        // The body is null for an error status and is passed on as it is. This path does not call
        // onTwitterFeedFinished() itself.
        activity.handleTwitterProfile(response.body());

    }

    @Override
    public void onFailure(Call<TwitterProfileResponse> call, Throwable t) {
        Log.v("twitter", "fail");
        activity.onTwitterFeedFinished();
    }

    TwitterProfileCallback(SocialMediaActivity socialMediaActivity) { activity = socialMediaActivity; }
}
