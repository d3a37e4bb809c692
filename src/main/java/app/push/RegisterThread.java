/*
 * Sends the device's os, registration id and alias to the register method and reports the outcome
 * to the client's handler as a ServiceResponse. On success, the alias returned in the reply
 * payload becomes the response's last field; every other outcome leaves that field null. JSON
 * building, connection and parsing failures are all reported with code -1.
 */
package app.push;

import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.response.ServiceResponse;

/**
 * <code>RegisterThread</code> executes "register" service method.
 *
 */
class RegisterThread extends Thread {

    final PushClient client;
    final String os;
    final String regId;
    final String alias;
    final String url;
    final String apiKey;

    RegisterThread(PushClient client, String os, String regId, String alias, String url, String apiKey) {
        this.client = client;
        this.os = os;
        this.regId = regId;
        this.alias = alias;
        this.url = url;
        this.apiKey = apiKey;
    }

    public void run() {
        PushHttpClient pch = PushHttpClient.getInstance();
        JSONObject json;
        try {
            JSONObject register = new JSONObject();
            // String.valueOf turns a null argument into the text "null", so each of the three keys
            // is always present.
            register.put("os", String.valueOf(os));
            register.put("reg_id", String.valueOf(regId));
            register.put("alias", String.valueOf(alias));
            json = new JSONObject();
            json.put("register", register);
        } catch (JSONException je) {
            Log.e(PushClient.TAG, "Error while creating JSON data.");
            Message message = new Message();
            message.obj = new ServiceResponse("register", -1, "Error while creating JSON data.", null, null);
            client.handler.sendMessage(message);
            return;
        }
        // Uses the four-argument post, so the path ends at the method name and the id travels only
        // in the body.
        String response = pch.post(url, apiKey, "register", json);
        Message message = new Message();
        if (response == null) {
            Log.e(PushClient.TAG, "Cannot connect to push server.");
            message.obj = new ServiceResponse("register", -1, "Cannot connect to push server.", null, null);
            client.handler.sendMessage(message);
            return;
        } else {
            try {
                json = new JSONObject(response);
                // A missing or non-object result gives null here and sends control to the error
                // branch.
                JSONObject result = json.optJSONObject("result");

                if (result == null) {

                    // A reply with neither result nor error throws here and is reported as a parse
                    // failure.
                    JSONObject error = json.getJSONObject("error");
                    message.obj = new ServiceResponse("register", error.getInt("code"), error.getString("message"), null, null);
                    client.handler.sendMessage(message);
                    return;

                } else {
                    if (result.getInt("code") == 0) {

                        // A success reply without payload or payload.alias throws and is reported
                        // as code -1, not as a success.
                        JSONObject payload = result.getJSONObject("payload");

                        String diag = null;
                        if (!result.isNull("diag")) {
                            diag = result.getString("diag");
                        }

                        // The caller receives the alias from the reply, not the alias that was
                        // sent.
                        message.obj = new ServiceResponse("register", result.getInt("code"), result.getString("message"), diag, payload.getString("alias"));
                        client.handler.sendMessage(message);
                        return;

                    } else {

                        // Non-zero result codes drop diag and the payload.
                        message.obj = new ServiceResponse("register", result.getInt("code"), result.getString("message"), null, null);
                        client.handler.sendMessage(message);
                        return;
                    }
                }

            } catch (JSONException je) {
                Log.e(PushClient.TAG, "Error while parsing JSON data.");
                message.obj = new ServiceResponse("register", -1, "Error while parsing JSON data.", null, null);
                client.handler.sendMessage(message);
                return;
            }
        }
    }
}
