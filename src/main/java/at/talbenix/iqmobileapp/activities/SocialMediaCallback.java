/*
 * Retrofit callback that copies the subtitle from a response with a body into the FeedItem given
 * at construction.
 */
package at.talbenix.iqmobileapp.activities;

import at.talbenix.iqmobileapp.api.response.SocialMediaResponse;
import at.talbenix.iqmobileapp.model.FeedItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SocialMediaCallback implements  Callback<SocialMediaResponse>{
    final SocialMediaActivity activity;
    final FeedItem item;

    SocialMediaCallback(SocialMediaActivity activity, FeedItem item){
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onResponse(Call<SocialMediaResponse> call, Response<SocialMediaResponse> response) {
        // A response without a body leaves the item's subtitle unchanged, and so does onFailure.
        if (response.body() != null) {
            item.setSubtitle(response.body().getSubtitle());
        }
    }

    @Override
    public void onFailure(Call<SocialMediaResponse> call, Throwable throwable) {

    }
}
