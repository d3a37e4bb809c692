/*
 * Shows a status-bar notification for each incoming push message and then sends a receipt for it.
 * onMessageReceived reads the text fields from the message bundle and calls showNotification once
 * per field that is present. showNotification builds the notification, which opens MainActivity
 * with the text as extras, and then queues a ReceiptTask through the Handler. That Handler is
 * created in onCreate, so it must exist before any message arrives.
 */
package at.talbenix.iqmobileapp.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.activities.MainActivity;
import at.talbenix.iqmobileapp.utils.AppUtils;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Service that listens to incoming push messages and shows Android-made notifications
 * when receiving a message, and begins receipt task.
 */
public class IncomingPushListenerService extends GcmListenerService {

    private Handler handler;

    @Override
    public void onCreate() {
        // Created before super.onCreate, so the Handler binds to the thread running onCreate and
        // postTask always has a handler to use.
        handler = new Handler();
        super.onCreate();
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // getString returns null for a missing key, and each null field simply skips its
        // notification.
        String msg = data.getString("msg");
        String url = data.getString("iquduri");
        String content = data.getString("content");

        Log.d("IncomingPushListenerService", "From: " + from);
        Log.d("IncomingPushListenerService", "Message: " + msg);

        boolean isTopic = from.startsWith("/topics/");

        if (isTopic) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        // When both msg and content are present, two notifications are shown and two receipts are
        // sent. Both use id 0, so the content notification replaces the msg one.
        if (msg != null) {
            showNotification(msg, url);
        }
        if (content != null) {
            showNotification(content, null);
        }
    }

    /**
     * Shows Android notification with custom text and sends receipt request when notification
     * is shown.
     */
    private void showNotification(String text, String url) {
        // When push notifications are disabled, the method does nothing at all, so neither a
        // notification nor a receipt is produced.
        if(AppUtils.isPushNotificationsEnabled(IncomingPushListenerService.this)) {
            Intent resultIntent = new Intent(this, MainActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("push_text", text);
            // The link extra is only attached when it is non-empty, so MainActivity sees no
            // push_text_url key for a null or empty url.
            if(url != null && url.length() > 0) {
                bundle.putString("push_text_url", url);
            }
            resultIntent.putExtras(bundle);

            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent, so only
            // the newest notification's extras reach MainActivity.
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(
                            this,
                            0,
                            resultIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                    );

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_iq_logo)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setContentIntent(resultPendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // The fixed id 0 means a new push replaces the previous notification instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build());
            // The receipt is queued only after notify, and it carries the same text that was
            // shown.
            postTask(new ReceiptTask(IncomingPushListenerService.this, text));
        }
    }

    /**
     * Runs Runnable on Main thread.
     */
    private void postTask(Runnable task) {
        handler.post(task);
    }
}
