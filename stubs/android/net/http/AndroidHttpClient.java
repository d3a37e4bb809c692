// Stand-in for Android's AndroidHttpClient (android.net.http, not in the android-all jar): an
// Apache HttpClient 4 client (Maven Central) with the given User-Agent.
package android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

public final class AndroidHttpClient {
    private final CloseableHttpClient client;

    private AndroidHttpClient(String userAgent) {
        client = HttpClients.custom().setUserAgent(userAgent).build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    /** The response's entity is read in full, so it stays readable after close(). */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        HttpResponse response = client.execute(request);
        if (response.getEntity() != null) {
            response.setEntity(new org.apache.http.entity.BufferedHttpEntity(response.getEntity()));
        }
        return response;
    }

    public void close() {
        try {
            client.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
