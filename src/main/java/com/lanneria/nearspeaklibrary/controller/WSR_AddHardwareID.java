/*
 * Attaches a hardware identifier to an existing tag on the tag service, off the main thread.
 * doInBackground builds a JSON body from positional string arguments, POSTs it with OkHttp, and
 * turns the first element of the reply's "tags" array into a TagModel through Gson. A failure
 * yields null and leaves a message in mErrorMessage, and onPostExecute hands both to the listener.
 */
package com.lanneria.nearspeaklibrary.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanneria.nearspeaklibrary.Model.TagModel;
import com.lanneria.nearspeaklibrary.interfaces.IWSRAddHardwareListener;
import com.lanneria.nearspeaklibrary.utils.Utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSR_AddHardwareID extends AsyncTask<String, Integer, TagModel> {

    /** The listener of this task's caller. */
    IWSRAddHardwareListener mListener = null;
    /**
     * Stays empty unless a step fails, so on success the listener gets "" beside the tag.
     */
    private String mErrorMessage = "";

    private final String mBaseUrl;

    public static final String CLASSNAME = "WSR_AddHardwareID";

    public WSR_AddHardwareID(Context context, IWSRAddHardwareListener listener) {
        mListener = listener;
        mBaseUrl = Utils.getTagServiceUrl(context);
    }

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * Params are read by position: tag id, hardware id, hardware type, latitude, longitude, then
     * major and minor.
     */
    @Override
    protected TagModel doInBackground(String... params) {
        Log.i(CLASSNAME, "doInBackground");

        String stringUrl = mBaseUrl + "/api/v1/tags/addHardwareIdToTag";

        Response response = null;
        try {

            //create the connection
            OkHttpClient client = new OkHttpClient();
            JSONObject json = new JSONObject();

            try {
                json.put("id", params[0]);
                json.put("hardware_id", params[1]);
                json.put("hardware_type", params[2]);
                json.put("lat", params[3]);
                json.put("lon", params[4]);
                // Major and minor are sent only when params[5] is non-empty. With params
                // ("12","AB","t","1","2",""), both keys are left out and params[6] is never read,
                // but params[5] must still be present and non-null.
                if(params[5].length() > 0)
                {
                    json.put("major", params[5]);
                    json.put("minor", params[6]);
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

            response = client.newCall(request).execute();

            //get the response
            String stringResponse = response.body().string();

            final GsonBuilder gsonbuilder = new GsonBuilder();

            Gson gson = gsonbuilder.create();

            String jString;
            try {
                JSONObject jObj = new JSONObject(stringResponse);
                JSONArray jArray = jObj.getJSONArray("tags");
                // Only the first tag in the reply is used; an empty array makes get(0) throw, and
                // the catch below handles it.
                jString = jArray.get(0).toString();
            } catch (Exception e) {
                // unparsable response: report the HTTP status message
                e.printStackTrace();
                // Gives the HTTP reason phrase of the reply rather than the parse error text.
                mErrorMessage = response.message();
                return null;
            }

            return gson.fromJson(jString, TagModel.class);

        } catch (Exception e) {
            e.printStackTrace();
            mErrorMessage = e.getMessage();
        }

        return null;

    }

    @Override
    protected void onPostExecute(TagModel tag) {
        Log.i(CLASSNAME, "onPostExecute");
        // Runs on the main thread after doInBackground; tag is null whenever a step failed.
        mListener.onAddHardwareFinshed(tag, mErrorMessage);
    }
}
