/*
 * Creates a new tag on the tag service, off the main thread. doInBackground sends the caller's
 * token, language, text and coordinates as a JSON POST, then maps the first entry of the reply's
 * "tags" array to a TagModel with Gson. Any failure, whether network, parse or an empty reply,
 * returns null and records the exception message. onPostExecute then passes both to the listener.
 */
package com.lanneria.nearspeaklibrary.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanneria.nearspeaklibrary.Model.TagModel;
import com.lanneria.nearspeaklibrary.interfaces.IWSRTagCreatedListener;
import com.lanneria.nearspeaklibrary.utils.Utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSR_CreateTag extends AsyncTask<String, Integer, TagModel> {

    /** The listener of this task's caller. */
    IWSRTagCreatedListener mListener = null;

    private String mErrorMessage = "";

    private final String mBaseUrl;

    public static final String CLASSNAME = "WSR_CreateTag";

    public WSR_CreateTag(Context context, IWSRTagCreatedListener listener) {
        mListener = listener;
        mBaseUrl = Utils.getTagServiceUrl(context);
    }

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * Params are read by position: auth token, language, text, latitude, longitude. At least five
     * entries are needed.
     */
    @Override
    protected TagModel doInBackground(String... params) {
        Log.i(CLASSNAME, "doInBackground");

        String stringUrl = mBaseUrl + "/api/v1/tags/create";

        String stringResponse = null;
        try {

            //create the connection
            OkHttpClient client = new OkHttpClient();
            JSONObject json = new JSONObject();

            try {
                json.put("auth_token", params[0]);
                json.put("lang", params[1]);
                json.put("text", params[2]);
                // params[2] fills both the "text" key and the "name" key.
                json.put("name", params[2]);
                json.put("lat", params[3]);
                json.put("lon", params[4]);
                // purchase_id is always this fixed string and is not taken from params.
                json.put("purchase_id", "YOUR_PURCHASE_ID");
            }catch (JSONException e) {
                e.printStackTrace();
                mErrorMessage = e.getMessage();
            }

            //POST Request
            RequestBody body = RequestBody.create(JSON, json.toString());

            Request request = new Request.Builder()
                    .url(stringUrl)
                    .post(body)
                    .build();

            Response response = client.newCall(request).execute();

            //get the response
            stringResponse = response.body().string();

            final GsonBuilder gsonbuilder = new GsonBuilder();

            Gson gson = gsonbuilder.create();

            // The reply must be an object with a non-empty "tags" array. Anything else throws a
            // JSONException, which the generic catch below handles.
            JSONObject jObj = new JSONObject(stringResponse);
            JSONArray jArray = jObj.getJSONArray("tags");
            String jString = jArray.get(0).toString();
            return gson.fromJson(jString, TagModel.class);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            mErrorMessage = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            mErrorMessage = e.getMessage();
        } catch (Exception e)
        {
            e.printStackTrace();
            mErrorMessage = e.getMessage();
        }

        return null;

    }

    @Override
    protected void onPostExecute(TagModel tag) {
        Log.i(CLASSNAME, "onPostExecute");
        // Runs on the main thread; on failure the listener gets a null tag and the recorded
        // message.
        mListener.onCreatTagFinshed(tag, mErrorMessage);
    }
}
