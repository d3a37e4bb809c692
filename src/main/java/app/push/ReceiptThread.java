/*
 * Builds a receipt JSON from a timestamp, an md5 and up to ten custom values, posts it for one
 * registration id, and turns the reply into a ServiceResponse sent to the client's handler. Local
 * JSON failures and connection failures are reported with code -1. Server errors carry the
 * server's own code and message. Every branch that completes sends one message and then returns.
 */
package app.push;

import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.response.ServiceResponse;

/**
 * <code>ReceiptThread</code> executes "receipt" service method.
 *
 */
class ReceiptThread extends Thread {

    final PushClient client;
    final Date date;
    final String md5;
    /**
     * Raw List; each element is stored in the JSON as given, under the keys cust0, cust1 and so
     * on.
     */
    final List customValues;
    final String url;
    final String apiKey;
    final String regId;

    ReceiptThread(PushClient client, Date date, String md5, List customValues,
                  String url, String apiKey, String regId) {
        this.client = client;
        this.date = date;
        this.md5 = md5;
        this.customValues = customValues;
        this.url = url;
        this.apiKey = apiKey;
        this.regId = regId;
    }

    public void run() {
        // Formats in the default time zone, with no zone marker in the resulting string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PushHttpClient pch = PushHttpClient.getInstance();
        JSONObject json;
        try {
            JSONObject receipt = new JSONObject();
            // date and customValues must not be null. Failures there are not JSONExceptions, so they are
            // not reported to the handler.
            receipt.put("ts", sdf.format(date));
            // String.valueOf turns a null md5 into the text "null" instead of failing.
            receipt.put("md5", String.valueOf(md5));
            json = new JSONObject();
            json.put("receipt", receipt);
            // at most ten custom values are sent
            for(int i=0; i < customValues.size() && i < 10; i++) {
                // With twelve values, keys cust0 to cust9 are written and the last two values are
                // dropped.
                String cust = "cust" + i;
                json.getJSONObject("receipt").put(cust, customValues.get(i));
            }
        } catch (JSONException je) {
            Log.e(PushClient.TAG, "Error while creating JSON data.");
            Message message = new Message();
            message.obj = new ServiceResponse("receipt", -1, "Error while creating JSON data.", null, null);
            client.handler.sendMessage(message);
            return;
        }
        // Unlike register, the registration id goes into the request path here.
        String response = pch.post(url, apiKey, "receipt", json, regId);
        Message message = new Message();
        if (response == null) {
            Log.e(PushClient.TAG, "Cannot connect to push server.");
            message.obj = new ServiceResponse("receipt", -1, "Cannot connect to push server.", null, null);
            client.handler.sendMessage(message);
            return;
        } else {
            try {
                json = new JSONObject(response);
                // optJSONObject yields null when result is absent or not an object, which selects
                // the error branch.
                JSONObject result = json.optJSONObject("result");

                if (result == null) {

                    // Throws JSONException when error is also absent, so the reply ends in the
                    // parse-failure catch with code -1.
                    JSONObject error = json.getJSONObject("error");
                    message.obj = new ServiceResponse("receipt", error.getInt("code"), error.getString("message"), null, null);
                    client.handler.sendMessage(message);
                    return;

                } else {

                    // Only a zero code forwards diag. Non-zero result codes send just the code and
                    // the message.
                    if (result.getInt("code") == 0) {

                        String diag = null;
                        // isNull is true both for an absent key and for a JSON null, so diag stays
                        // null in either case.
                        if (!result.isNull("diag")) {
                            diag = result.getString("diag");
                        }

                        message.obj = new ServiceResponse("receipt", result.getInt("code"), result.getString("message"), diag, null);
                        client.handler.sendMessage(message);
                        return;

                    } else {

                        message.obj = new ServiceResponse("receipt", result.getInt("code"), result.getString("message"), null, null);
                        client.handler.sendMessage(message);
                        return;
                    }
                }

            } catch (JSONException je) {
                Log.e(PushClient.TAG, "Error while parsing JSON data.");
                message.obj = new ServiceResponse("receipt", -1, "Error while parsing JSON data.", null, null);
                client.handler.sendMessage(message);
                return;
            }
        }
    }
}
