/*
 * Wraps the tag service's HTTP API. Each lookup builds a JSON body and posts it on a fresh
 * background thread through one shared OkHttp client, then hands the decoded tag or an error text
 * to the listener by posting to the main looper. The constructor can also start
 * NearSpeakBeaconService, and shutDownManager stops it. The base URL is read from
 * Utils.getTagServiceUrl on every request, so a changed preference takes effect on the next call.
 */
package com.lanneria.nearspeaklibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanneria.nearspeaklibrary.Model.TagModel;
import com.lanneria.nearspeaklibrary.interfaces.NearSpeakOperationsListener;
import com.lanneria.nearspeaklibrary.utils.Utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

/**
 * Fetches tags from the tag service and starts or stops the beacon service. Results reach the
 * listener on the main thread.
 */
public class NearSpeakManager {

    public static final String CLASSNAME = "NearSpeakManager";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context mContext;
    private final NearSpeakOperationsListener mListener;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * startBeaconService starts NearSpeakBeaconService unless it runs already; backgroundMode
     * makes it scan in the beacon library's slower background cycle.
     */
    public NearSpeakManager(Context context, NearSpeakOperationsListener listener, boolean startBeaconService, boolean backgroundMode) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by the manager or its threads.
        mContext = context.getApplicationContext();
        mListener = listener;
        // The running-service check keeps a second manager from sending the start intent again.
        // The background flag is therefore applied only on this first start.
        if (startBeaconService && !Utils.isMyServiceRunning(mContext, NearSpeakBeaconService.class)) {
            Intent intent = new Intent(mContext, NearSpeakBeaconService.class);
            intent.putExtra(NearSpeakBeaconService.EXTRA_BACKGROUND_MODE, backgroundMode);
            mContext.startService(intent);
        }
    }

    public void getTagByNearSpeakID(String tagIdentifier) {
        JsonObject json = new JsonObject();
        // The body is {"tag_identifier": id}; a null id gives a JSON null.
        json.addProperty("tag_identifier", tagIdentifier);
        requestTag("/api/v1/tags/getTagByNearSpeakID", json);
    }

    /** Asks for the tag that carries this hardware (a beacon's UUID, major and minor). */
    public void getTagByHardwareID(String hardwareId, String hardwareType, String major, String minor) {
        JsonObject json = new JsonObject();
        json.addProperty("hardware_id", hardwareId);
        json.addProperty("hardware_type", hardwareType);
        json.addProperty("major", major);
        json.addProperty("minor", minor);
        requestTag("/api/v1/tags/getTagByHardwareID", json);
    }

    /** Stops the beacon service unless keepBeaconService is set. */
    public void shutDownManager(boolean keepBeaconService) {
        if (!keepBeaconService) {
            mContext.stopService(new Intent(mContext, NearSpeakBeaconService.class));
        }
    }

    private void requestTag(final String path, final JsonObject json) {
        final String url = Utils.getTagServiceUrl(mContext) + path;
        // Each call runs on its own thread because execute() blocks until the response arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TagModel tag = null;
                String error = "";
                try {
                    Request request = new Request.Builder()
                            .url(url)
                            .post(RequestBody.create(JSON, json.toString()))
                            .build();
                    Response response = mClient.newCall(request).execute();
                    // Reads the whole body; an HTTP error status does not throw, so it still
                    // reaches the parse step below.
                    String body = response.body().string();
                    try {
                        // Like the WSR_* calls: the first of "tags", else the HTTP status message.
                        tag = new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject()
                                .getAsJsonArray("tags").get(0), TagModel.class);
                    } catch (Exception e) {
                        // Any parse problem lands here. Without a tags key, getAsJsonArray returns
                        // null and the get(0) call throws; an empty tags array also throws on
                        // get(0). The listener then sees null and the HTTP status message, such as
                        // Not Found for a 404.
                        error = response.message();
                    }
                } catch (Exception e) {
                    Log.e(CLASSNAME, "tag request failed", e);
                    // On a network or I/O failure, the exception's message becomes the callback
                    // string, and that message may be null.
                    error = e.getMessage();
                }
                // Copies the results into final locals so the main-thread Runnable can capture
                // them.
                final TagModel result = tag;
                final String message = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onNearSpeakTagReceived(result, message);
                    }
                });
            }
        }).start();
    }
}
