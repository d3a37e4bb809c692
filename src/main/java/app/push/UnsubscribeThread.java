/*
 * Removes one tag from a registration id. It wraps the tag in an unsubscribe JSON object, posts it
 * with the id at the end of the request path, and passes the outcome as a ServiceResponse to the
 * client's handler. Server error objects and non-zero result codes keep the server's code and
 * message. JSON building and connection failures become code -1.
 */
package app.push;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.response.ServiceResponse;

/**
 * <code>UnsubscribeThread</code> executes "unsubscribe" service method.
 *
 */
class UnsubscribeThread extends Thread {

    final PushClient client;
    final String tag;
    final String url;
    final String apiKey;
    final String regId;

    UnsubscribeThread(PushClient client, String tag, String url, String apiKey, String regId) {
        this.client = client;
        this.tag = tag;
        this.url = url;
        this.apiKey = apiKey;
        this.regId = regId;
    }

    public void run() {
        PushHttpClient pch = PushHttpClient.getInstance();
        JSONObject json;
        try {
            JSONObject unsubscribe = new JSONObject();
            // String.valueOf sends a null tag as the text "null" rather than failing.
            unsubscribe.put("tag", String.valueOf(tag));
            json = new JSONObject();
            json.put("unsubscribe", unsubscribe);
        } catch (JSONException je) {
            // Stops before any request, so no connection is attempted after a build failure.
            Log.e(PushClient.TAG, "Error while creating JSON data.");
            Message message = new Message();
            message.obj = new ServiceResponse("unsubscribe", -1, "Error while creating JSON data.", null, null);
            client.handler.sendMessage(message);
            return;
        }
        // post returns null for transport failures and HTTP error statuses alike, so both reach
        // the next branch as a connection failure.
        String response = pch.post(url, apiKey, "unsubscribe", json, regId);
        Message message = new Message();
        if (response == null) {
            Log.e(PushClient.TAG, "Cannot connect to push server.");
            message.obj = new ServiceResponse("unsubscribe", -1, "Cannot connect to push server.", null, null);
            client.handler.sendMessage(message);
            return;
        } else {
            try {
                json = new JSONObject(response);
                // Null means result is absent or not an object, and the error branch handles it.
                JSONObject result = json.optJSONObject("result");

                if (result == null) {

                    JSONObject error = json.getJSONObject("error");
                    message.obj = new ServiceResponse("unsubscribe", error.getInt("code"), error.getString("message"), null, null);
                    client.handler.sendMessage(message);
                    return;

                } else {

                    // A zero code is the only case that forwards diag.
                    if (result.getInt("code") == 0) {

                        String diag = null;
                        // diag stays null both when the key is absent and when it holds a JSON
                        // null.
                        if (!result.isNull("diag")) {
                            diag = result.getString("diag");
                        }

                        message.obj = new ServiceResponse("unsubscribe", result.getInt("code"), result.getString("message"), diag, null);
                        client.handler.sendMessage(message);
                        return;

                    } else {

                        message.obj = new ServiceResponse("unsubscribe", result.getInt("code"), result.getString("message"), null, null);
                        client.handler.sendMessage(message);
                        return;
                    }
                }

            } catch (JSONException je) {
                // A reply lacking both result and error, or a code or message, ends here and is
                // reported as code -1, like a connection failure.
                Log.e(PushClient.TAG, "Error while parsing JSON data.");
                message.obj = new ServiceResponse("unsubscribe", -1, "Error while parsing JSON data.", null, null);
                client.handler.sendMessage(message);
                return;
            }
        }
    }

}
