package at.talbenix.iqmobileapp.activities;

import at.talbenix.iqmobileapp.api.response.SocialMediaResponse;
import at.talbenix.iqmobileapp.model.FeedItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SocialMediaCallback implements  Callback<SocialMediaResponse>{
    final SocialMediaActivity activity;
    final FeedItem consumer;

    SocialMediaCallback(SocialMediaActivity activity, FeedItem consumer){
        this.activity = activity;
        this.consumer = consumer;
    }

    @Override
    public void onResponse(Call<SocialMediaResponse> call, Response<SocialMediaResponse> response) {
        if (response.body() != null) {
            consumer.setSubtitle(response.body().getSubtitle());
        }
    }

    @Override
    public void onFailure(Call<SocialMediaResponse> call, Throwable throwable) {

    }
}
