package at.talbenix.iqmobileapp.api;

/**
 * Retrofit interface of the Twitter API; its calls are added with the screen that makes them.
 */
public interface TwitterApi {
}
