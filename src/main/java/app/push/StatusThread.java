/*
 * Asks the status method about one registration id and hands the result to the client's handler. A
 * successful reply is unpacked into a StatusPayload holding the os, id, registration time and tag
 * list. Errors from the server pass through with their own code and message, while local failures
 * use code -1.
 */
package app.push;

import android.os.Message;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.response.ServiceResponse;
import app.response.StatusPayload;

/**
 * <code>StatusThread</code> executes "status" service method.
 *
 */
class StatusThread extends Thread {

    final PushClient client;
    final String url;
    final String apiKey;
    final String regId;

    StatusThread(PushClient client, String url, String apiKey, String regId) {
        this.client = client;
        this.url = url;
        this.apiKey = apiKey;
        this.regId = regId;
    }

    public void run () {
        PushHttpClient pch = PushHttpClient.getInstance();
        JSONObject json;
        // An empty JSONObject is not null, so the body is data=%7B%7D, the encoded form of {}.
        String response = pch.post(url, apiKey, "status", new JSONObject(), regId);
        Message message = new Message();
        if (response == null) {
            Log.e(PushClient.TAG, "Cannot connect to push server.");
            message.obj = new ServiceResponse("status", -1, "Cannot connect to push server.", null, null);
            client.handler.sendMessage(message);
            return;
        } else {
            try {
                json = new JSONObject(response);
                // optJSONObject gives null when result is absent or not an object, which selects
                // the error branch.
                JSONObject result = json.optJSONObject("result");

                if (result == null) {

                    // Throws when error is missing as well, which sends control to the catch
                    // below.
                    JSONObject error = json.getJSONObject("error");
                    message.obj = new ServiceResponse("status", error.getInt("code"), error.getString("message"), null, null);
                    client.handler.sendMessage(message);
                    return;

                } else {

                    if (result.getInt("code") == 0) {

                        // If payload, reg_os, reg_id, reg_ts or tags is missing, a JSONException
                        // turns the whole call into code -1.
                        JSONObject payload = result.getJSONObject("payload");
                        StatusPayload sp = new StatusPayload();

                        sp.setRegOs(payload.getString("reg_os"));
                        sp.setRegId(payload.getString("reg_id"));

                        // Reads reg_ts in the same pattern the receipt uses, interpreted in the
                        // default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        try {
                            sp.setRegTs(sdf.parse(payload.getString("reg_ts")));
                        } catch (ParseException pe) {
                            Log.i(PushClient.TAG, "Error while parsing date. Set date to now.");
                            sp.setRegTs(new Date());
                        }

                        ArrayList<String> tl = new ArrayList<String>();
                        JSONArray ja = payload.getJSONArray("tags");
                        if (ja != null) {
                            for (int i=0; i < ja.length(); i++) {
                                // Each element is stored through toString, so numbers or nested
                                // values also become strings.
                                tl.add(ja.get(i).toString());
                            }
                        }

                        sp.setTags(tl);

                        String diag = null;
                        if (!result.isNull("diag")) {
                            diag = result.getString("diag");
                        }

                        // Only this success branch passes the StatusPayload; every other branch
                        // passes null in that position.
                        message.obj = new ServiceResponse("status", result.getInt("code"), result.getString("message"), diag, sp);
                        client.handler.sendMessage(message);
                        return;

                    } else {

                        message.obj = new ServiceResponse("status", result.getInt("code"), result.getString("message"), null, null);
                        client.handler.sendMessage(message);
                        return;
                    }
                }

            } catch (JSONException je) {
                // Any missing key or wrong type in the reply ends here, including a reply with
                // neither "result" nor "error", and is reported as code -1.
                Log.e(PushClient.TAG, "Error while parsing JSON data.");
                message.obj = new ServiceResponse("status", -1, "Error while parsing JSON data.", null, null);
                client.handler.sendMessage(message);
                return;
            }
        }
    }

}
