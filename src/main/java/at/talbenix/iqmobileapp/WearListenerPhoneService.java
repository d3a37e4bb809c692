/*
 * Answers messages from a paired watch. Each incoming message stores the sender's node id and a
 * newly built, connecting GoogleApiClient in fields that later steps read. The message path then
 * picks the action: a ticket request fetches tickets for the stored phone number and writes them
 * to the "/count" data item, and a ping gets a reply message. A path starting with "http" is
 * loaded as an image and written to "/image", and any other path is shown as a toast. Replies go
 * out on short-lived MessageSender threads, and image loads start on the main thread through the
 * handler.
 */
package at.talbenix.iqmobileapp;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import at.talbenix.iqmobileapp.model.Ticket;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import retrofit2.Call;

public class WearListenerPhoneService extends WearableListenerService {

    private SharedPreferences preferences;
    private Handler handler;

    @Override
    public void onCreate() {
        // Created in onCreate, which runs on the main thread, so this handler posts to the main
        // looper, where Picasso's into(Target) is meant to be called.
        handler = new Handler();
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    String nodeId;

    GoogleApiClient googleApiClient;

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        // nodeId and googleApiClient are overwritten by every message. Work that runs later reads
        // whichever values are current then, except MessageSender, which keeps the client it was
        // created with.
        nodeId = messageEvent.getSourceNodeId();

        googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        // connect() returns at once, and the connection completes in the background while the
        // branches below run.
        googleApiClient.connect();

        if (messageEvent.getPath().equalsIgnoreCase("RequestPOSData")) {
            fetchTickets();
        } else if (messageEvent.getPath().equalsIgnoreCase("PhonePing")) {
            sendWearMessage("PhonePingBack");
            showToast(messageEvent.getPath());
        } else if (messageEvent.getPath().startsWith("http")) {
            postOnHandler(new MessageForwarder(this, messageEvent));
        } else {
            showToast(messageEvent.getPath());
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void sendWearMessage(final String message) {
        // Without a node id there is no destination, so the reply is dropped.
        if (nodeId != null) {
            new Thread(new MessageSender(this, message)).start();
        }
    }

    public void fetchTickets() {
        // The empty-string default makes a missing preference and an empty stored number behave
        // the same: the watch gets the localized no-phone-number text instead of tickets.
        String phoneNumber = preferences.getString("PREFERENCE_PHONE_NUMBER", "");

        if (!phoneNumber.equals("")) {

            // The cast requires the application class to be ApplicationObject. The call is
            // enqueued, so fetchTickets returns before any tickets arrive.
            Call<ArrayList<Ticket>> call = ((ApplicationObject)getApplicationContext()).getTicketApi().getTicketsByPhone(phoneNumber);

            call.enqueue(new TicketsCallback(this));

        } else {
            sendWearMessage(getString(R.string.activity_settings_no_phone_number));
        }
    }

    /**
     * Set by TicketsCallback just before it calls sendTicketsToWear; it is null until the first
     * response or failure.
     */
    ArrayList<Ticket> tickets = null;

    final void sendTicketsToWear() {
        // All tickets go into one data item at "/count", one JSON string per ticket under keys
        // numbered from 0. For example, three tickets become STORE_PREFIX0, STORE_PREFIX1 and
        // STORE_PREFIX2.
        PutDataMapRequest dataMap = PutDataMapRequest.create("/count");
        DataMap mappedInfo = dataMap.getDataMap();
        mappedInfo.clear();
        final Gson gson = new Gson();

        int i = 0;

        // Every ticket in one batch gets the same sync time. Because that time differs between
        // calls, resending unchanged tickets still produces a changed data item.
        long sync = System.currentTimeMillis();

        for (Ticket ticket : tickets) {
            ticket.setAndroidWearTime(sync);
            String json = gson.toJson(ticket);
            mappedInfo.putString("STORE_PREFIX" + i, json);
            i++;
        }

        PutDataRequest request = dataMap.asPutDataRequest();
        // setUrgent asks the data layer to deliver this write right away instead of batching it.
        request.setUrgent();
        Wearable.DataApi.putDataItem(googleApiClient, request);

        // Sent once putDataItem has been issued; the write itself completes asynchronously.
        sendWearMessage("SYNCED_TICKETS");
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so a local target
     * could be collected before the image arrives. onDestroy cancels requests for this same
     * instance.
     */
    Target imageTarget = new ImageTarget(this);

    private static Asset toAsset(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }

    void sendImageToWear(final Bitmap profileImage) {
        Asset profileAsset = toAsset(profileImage);

        PutDataMapRequest dataMap = PutDataMapRequest.create("/image");
        dataMap.getDataMap().putAsset("profileImage", profileAsset);
        // The timestamp makes each write differ, so sending the same image again still changes the
        // data item.
        dataMap.getDataMap().putLong("timestamp", System.currentTimeMillis());

        PutDataRequest request = dataMap.asPutDataRequest();
        request.setUrgent();
        Wearable.DataApi.putDataItem(googleApiClient, request).setResultCallback(new DataItemCallback(this));

        sendWearMessage("SYNCED_IMAGE");
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a pending load from calling sendImageToWear after the service has
        // been destroyed.
        Picasso.with(this).cancelRequest(imageTarget);
        super.onDestroy();
    }

    private void postOnHandler(final Runnable runnable) {
        handler.post(runnable);
    }

}
