package at.talbenix.iqmobileapp.api;

import java.util.ArrayList;

import at.talbenix.iqmobileapp.api.tickets.Tweet;
import at.talbenix.iqmobileapp.api.tickets.TwitterProfileResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit interface of the Twitter API: a user's profile and then the user's timeline.
 */
public interface TwitterApi {
    /**
     * Looks the user up by screen name, to get the id that getTweets needs.
     */
    @GET("1.1/users/show.json")
    Call<TwitterProfileResponse> getProfile(@Query("screen_name") String screenName);

    /**
     * The timeline is requested by user id as a string, which is why the profile comes first.
     */
    @GET("1.1/statuses/user_timeline.json")
    Call<ArrayList<Tweet>> getTweets(@Query("user_id") String userId);
}
