/*
 * Sends a request to delete one of a user's tags on a background thread and hands a result string
 * back on the UI thread. The constructor reads the service base URL from the context.
 * doInBackground expects the auth token in params[0] and the tag id in params[1], posts them as
 * JSON and reduces the reply to its "message" field or to an exception message. onPostExecute
 * passes that string to the listener.
 */
package com.lanneria.nearspeaklibrary.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanneria.nearspeaklibrary.interfaces.IWSRTagDeletedListener;
import com.lanneria.nearspeaklibrary.utils.Utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/** Asynchron. Löscht einen Tag eines Users.**/
public class WSR_DeleteTag extends AsyncTask<String, Integer, String> {
    /** The listener of this task's caller. */
    IWSRTagDeletedListener mListener = null;

    private final String mBaseUrl;

    public static final String CLASSNAME = "WSR_DeleteTag";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public WSR_DeleteTag(Context context, IWSRTagDeletedListener listener) {
        mListener = listener;
        mBaseUrl = Utils.getTagServiceUrl(context);
    }

    @Override
    protected String doInBackground(String... params) {
        Log.i(CLASSNAME, "doInBackground");
        String returnvalue = "";
        try {
            OkHttpClient client = new OkHttpClient();

            JSONObject json = new JSONObject();
            try {
                // With fewer than two params this throws ArrayIndexOutOfBoundsException, not a
                // JSONException, so the outer catch handles it and the result becomes that
                // exception's message.
                json.put("auth_token", params[0]);
                json.put("id", params[1]);
            } catch (JSONException e) {
                e.printStackTrace();
                e.getMessage();
            }

            RequestBody body = RequestBody.create(JSON, json.toString());
            Request request = new Request.Builder()
                    .url(mBaseUrl + "/api/v1/tags/delete")
                    .post(body)
                    .build();
            // execute() blocks until the reply arrives, which is acceptable only because this runs
            // off the main thread.
            Response response = client.newCall(request).execute();

            returnvalue = response.body().string();

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(returnvalue);
                // If the body is not JSON or has no "message" key, the catch below replaces the
                // raw body with the exception message.
                returnvalue = jsonObject.get("message").toString();
            } catch (Exception e) {
                e.printStackTrace();
                returnvalue = e.getMessage();
            }
        } catch(MalformedURLException error) {
            error.printStackTrace();
            returnvalue = error.getMessage();
        } catch (IOException error) {
            error.printStackTrace();
            returnvalue = error.getMessage();
        } catch (Exception error) {
            error.printStackTrace();
            returnvalue = error.getMessage();
        }
        return returnvalue;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.i(CLASSNAME, "onPostExecute");

        // Runs on the UI thread, and the listener is called without a null check, so it must be
        // set.
        mListener.onTagDeleteFinshed(result);
    }
}
