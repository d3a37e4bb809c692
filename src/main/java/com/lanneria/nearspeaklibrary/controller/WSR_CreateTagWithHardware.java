/*
 * Creates a tag and binds a hardware identifier to it in one request, sent to the same create
 * endpoint that WSR_CreateTag uses. doInBackground posts the JSON body with OkHttp and turns the
 * first element of the reply's "tags" array into a TagModel through Gson. Any exception gives null
 * plus its message, and onPostExecute hands both to the listener. Unlike WSR_AddHardwareID, it
 * needs an auth token and no existing tag id.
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

public class WSR_CreateTagWithHardware extends AsyncTask<String, Integer, TagModel> {

    /** The listener of this task's caller. */
    IWSRTagCreatedListener mListener = null;

    private String mErrorMessage = "";

    private final String mBaseUrl;

    public static final String CLASSNAME = "CreateTagWithHardware";

    public WSR_CreateTagWithHardware(Context context, IWSRTagCreatedListener listener) {
        mListener = listener;
        mBaseUrl = Utils.getTagServiceUrl(context);
    }

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * Params are read by position: auth token, language, text, latitude, longitude, hardware id,
     * hardware type, major, minor. At least eight entries are needed, and nine when major is
     * non-empty.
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
                json.put("name", params[2]);
                json.put("lat", params[3]);
                json.put("lon", params[4]);
                json.put("hardware_id", params[5]);
                json.put("hardware_type", params[6]);
                // purchase_id is a fixed string and is not read from params.
                json.put("purchase_id", "YOUR_PURCHASE_ID");
                // Major and minor are added only when params[7] is non-empty; with "" both keys
                // are left out and params[8] is never read.
                if(params[7].length() > 0)
                {
                    json.put("major", params[7]);
                    json.put("minor", params[8]);
                }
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

            // A reply without a non-empty "tags" array throws here, and the catch below handles
            // it, which gives a null tag.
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
        // Runs on the main thread. The listener method is the same one WSR_CreateTag calls, so
        // both tasks report through one callback.
        mListener.onCreatTagFinshed(tag, mErrorMessage);
    }
}
