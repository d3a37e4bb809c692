/*
 * Asks the unregister method to drop one registration id, which goes in the request path with an
 * empty JSON body, and sends the result to the client's handler. Because no JSON is built locally,
 * the only local failures are a failed connection or an unreadable reply, and both are reported as
 * code -1.
 */
package app.push;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.response.ServiceResponse;

/**
 * <code>UnregisterThread</code> executes "unregister" service method.
 *
 */
class UnregisterThread extends Thread {

    final PushClient client;
    final String url;
    final String apiKey;
    final String regId;

    UnregisterThread(PushClient client, String url, String apiKey, String regId) {
        this.client = client;
        this.url = url;
        this.apiKey = apiKey;
        this.regId = regId;
    }

    public void run() {
        // Created before the request and reused by every branch, since each branch sends exactly
        // one message.
        Message message = new Message();
        PushHttpClient pch = PushHttpClient.getInstance();
        JSONObject json;
        String response = pch.post(url, apiKey, "unregister", new JSONObject(), regId);
        if (response == null) {
            Log.e(PushClient.TAG, "Cannot connect to push server.");
            message.obj = new ServiceResponse("unregister", -1, "Cannot connect to push server.", null, null);
            client.handler.sendMessage(message);
            return;
        } else {
            try {
                json = new JSONObject(response);
                // optJSONObject gives null for a missing or non-object result, which routes the
                // reply to the error branch.
                JSONObject result = json.optJSONObject("result");

                if (result == null) {

                    // A reply carrying neither result nor error throws here, and the catch below
                    // reports it as a parse failure.
                    JSONObject error = json.getJSONObject("error");
                    message.obj = new ServiceResponse("unregister", error.getInt("code"), error.getString("message"), null, null);
                    client.handler.sendMessage(message);
                    return;

                } else {
                    // Only the zero-code branch forwards diag.
                    if (result.getInt("code") == 0) {

                        String diag = null;
                        // isNull covers both an absent key and a JSON null.
                        if (!result.isNull("diag")) {
                            diag = result.getString("diag");
                        }

                        message.obj = new ServiceResponse("unregister", result.getInt("code"), result.getString("message"), diag, null);
                        client.handler.sendMessage(message);
                        return;

                    } else {

                        message.obj = new ServiceResponse("unregister", result.getInt("code"), result.getString("message"), null, null);
                        client.handler.sendMessage(message);
                        return;
                    }
                }

            } catch (JSONException je) {
                Log.e(PushClient.TAG, "Error while parsing JSON data.");
                message.obj = new ServiceResponse("unregister", -1, "Error while parsing JSON data.", null, null);
                client.handler.sendMessage(message);
                return;
            }
        }
    }

}
