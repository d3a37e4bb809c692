/*
 * Sends one HTTPS POST per call to a path built from the base URL, API key, method name and
 * optional registration id. The JSON payload is URL-encoded into a single data form field. The
 * reply body is read in full and returned as one string. Any failure along the way is logged and
 * turned into null, which the worker threads report as code -1.
 */
package app.push;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * <code>PushHttpClient</code> is a singleton providing methods to connect to the push service API.
 *
 */
class PushHttpClient {

    public static final String TAG = PushHttpClient.class.getSimpleName();

    private static PushHttpClient instance = null;

    private PushHttpClient() { }

    /**
     * Creates the single instance lazily on the first call. The class has no instance fields, so
     * calls share no state.
     */
    public static PushHttpClient getInstance() {
        if (instance == null) {
            instance = new PushHttpClient();
        }

        return instance;
    }

    public String post(String urlBase, String apiKey, String method, JSONObject json) {
        return this.post(urlBase, apiKey, method, json, null);
    }

    /**
     * Returns null without any network work when apiKey or method is null. A null regId only drops
     * the last path segment.
     */
    public String post(String urlBase, String apiKey, String method, JSONObject json, String regId) {

        // validate api key and method information
        if (apiKey == null) {
            Log.e(PushHttpClient.TAG, "Cannot send POST request without API key.");
            return null;
        }

        if (method == null) {
            Log.e(PushHttpClient.TAG, "Cannot send POST request without request information.");
            return null;
        }

        // validate registration id
        if (regId == null) {
            Log.i(PushHttpClient.TAG, "Send POST request without alias.");
        }

        // validate json data
        String data;
        // A null payload still sends the body "data=" with an empty value.
        if (json == null) {
            Log.e(PushHttpClient.TAG, "Send POST request without payload data.");
            data = "";
        } else {
            data = json.toString();

            try {
                data = URLEncoder.encode(data, "utf-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(PushHttpClient.TAG, "Cannot URL encode json data.", uee);
            }
        }

        // For example, base B, key K, method status and id R give B/K/status/R. Without an id the
        // path is B/K/status.
        String call = (regId != null  ? urlBase + "/" + apiKey + "/" + method + "/" + regId : urlBase + "/" + apiKey + "/" + method);
        SSLContext sslContext = null;

        try {
            URL url = new URL(call);

            HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();

            sslContext = SSLContext.getInstance("TLS");

            // Null key and trust managers make the context use the platform defaults. The
            // resulting socket factory applies only to this connection.
            sslContext.init(null, null, new SecureRandom());

            httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());

            httpsConnection.setReadTimeout(7000);
            httpsConnection.setConnectTimeout(7000);
            httpsConnection.setRequestMethod("POST");
            httpsConnection.setDoOutput(true);
            httpsConnection.setDoInput(true);

            OutputStream outputStream = httpsConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(outputStream, "UTF-8")
            );

            // The encoded JSON is the whole value, so the body is one form field named data; for
            // example, {"a":1} is sent as data=%7B%22a%22%3A1%7D.
            writer.write("data=" + data);

            writer.flush();
            writer.close();
            outputStream.close();

            httpsConnection.connect();

            BufferedReader in = new BufferedReader(new InputStreamReader(httpsConnection.getInputStream()));

            String responseLine;
            StringBuilder response = new StringBuilder();

            // Lines are joined without separators, so a multi-line reply comes back as a single
            // line.
            while ((responseLine = in.readLine()) != null) {
                response.append(responseLine);
            }
            in.close();

            return response.toString();

        } catch (Exception e) {
            Log.e(TAG, "Cannot send POST request.", e);
            return null;
        }
    }

}
