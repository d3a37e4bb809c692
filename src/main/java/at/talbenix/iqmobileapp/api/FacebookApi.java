package at.talbenix.iqmobileapp.api;

import at.talbenix.iqmobileapp.api.response.SocialMediaResponse;
import at.talbenix.iqmobileapp.api.tickets.FacebookFeedResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit interface of the Facebook Graph API: a page's posts and the details of one post.
 */
public interface FacebookApi {
    /**
     * The page name is filled into the path, and Retrofit URL-encodes path values.
     */
    @GET("{page}/posts")
    Call<FacebookFeedResponse> getFeed(@Path("page") String page);

    /**
     * The post id is the whole path.
     */
    @GET("{postId}")
    Call<SocialMediaResponse> getPostDetails(@Path("postId") String postId);
}
