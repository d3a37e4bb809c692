/*
 * Subscribes one registration id to a tag. It wraps the tag in a subscribe JSON object, posts it
 * with the id in the request path, and sends the outcome as a ServiceResponse to the client's
 * handler. Replies with code 0 forward the optional diag text, while other server codes forward
 * only the code and message. JSON building and connection failures are reported locally with code
 * -1.
 */
package app.push;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.response.ServiceResponse;

/**
 * <code>SubscribeThread</code> executes "subscribe" service method.
 *
 */
class SubscribeThread extends Thread {

    final PushClient client;
    final String tag;
    final String url;
    final String apiKey;
    final String regId;

    SubscribeThread(PushClient client, String tag, String url, String apiKey, String regId) {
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
            JSONObject subscribe = new JSONObject();
            // A null tag is sent as the text "null", since String.valueOf does not fail on it.
            subscribe.put("tag", String.valueOf(tag));
            json = new JSONObject();
            json.put("subscribe", subscribe);
        } catch (JSONException je) {
            // Reports the failure with its own message and returns before any request is made.
            Log.e(PushClient.TAG, "Error while creating JSON data.");
            Message message = new Message();
            message.obj = new ServiceResponse("subscribe", -1, "Error while creating JSON data.", null, null);
            client.handler.sendMessage(message);
            return;
        }
        // post returns null on any transport failure or HTTP error status, and the next branch
        // reports that case.
        String response = pch.post(url, apiKey, "subscribe", json, regId);
        Message message = new Message();
        if (response == null) {
            Log.e(PushClient.TAG, "Cannot connect to push server.");
            message.obj = new ServiceResponse("subscribe", -1, "Cannot connect to push server.", null, null);
            client.handler.sendMessage(message);
            return;
        } else {
            try {
                json = new JSONObject(response);
                // A missing or non-object result yields null here and leads to the error branch.
                JSONObject result = json.optJSONObject("result");

                if (result == null) {

                    JSONObject error = json.getJSONObject("error");
                    message.obj = new ServiceResponse("subscribe", error.getInt("code"), error.getString("message"), null, null);
                    client.handler.sendMessage(message);
                    return;

                } else {

                    // Only code 0 carries diag onward.
                    if (result.getInt("code") == 0) {

                        String diag = null;
                        // An absent key and a JSON null both leave diag as null.
                        if (!result.isNull("diag")) {
                            diag = result.getString("diag");
                        }

                        message.obj = new ServiceResponse("subscribe", result.getInt("code"), result.getString("message"), diag, null);
                        client.handler.sendMessage(message);
                        return;

                    } else {

                        message.obj = new ServiceResponse("subscribe", result.getInt("code"), result.getString("message"), null, null);
                        client.handler.sendMessage(message);
                        return;
                    }
                }

            } catch (JSONException je) {
                // Covers a reply with neither result nor error, or a missing code or message.
                // These become code -1, the same code as a connection failure.
                Log.e(PushClient.TAG, "Error while parsing JSON data.");
                message.obj = new ServiceResponse("subscribe", -1, "Error while parsing JSON data.", null, null);
                client.handler.sendMessage(message);
                return;
            }
        }
    }

}
