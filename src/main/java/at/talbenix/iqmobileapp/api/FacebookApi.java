package at.talbenix.iqmobileapp.api;

/**
 * Retrofit interface of the Facebook API; its calls are added with the screen that makes them.
 */
public interface FacebookApi {
}
