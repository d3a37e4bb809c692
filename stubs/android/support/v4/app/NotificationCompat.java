// Stand-in for the support library's NotificationCompat (not served on Maven Central): builds a
// real platform Notification on the app's notification channel.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {
    static final String CHANNEL_ID = "default";

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creates a channel with id and name "default" at default importance when absent and
            // builds on it, where the support library's one-argument Builder sets no channel at
            // all.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        }

        public Builder setSmallIcon(int icon) { builder.setSmallIcon(icon); return this; }
        public Builder setContentTitle(CharSequence title) { builder.setContentTitle(title); return this; }
        public Builder setContentText(CharSequence text) { builder.setContentText(text); return this; }
        public Builder setAutoCancel(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }
        public Builder setContentIntent(PendingIntent intent) { builder.setContentIntent(intent); return this; }
        public Builder setDeleteIntent(PendingIntent intent) { builder.setDeleteIntent(intent); return this; }
        public Builder setNumber(int number) { builder.setNumber(number); return this; }
        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) { builder.setOnlyAlertOnce(onlyAlertOnce); return this; }
        public Builder setSound(Uri sound) { builder.setSound(sound); return this; }
        public Builder setStyle(InboxStyle style) { builder.setStyle(style.style); return this; }
        public Notification build() { return builder.build(); }
    }

    public static class InboxStyle {
        final Notification.InboxStyle style = new Notification.InboxStyle();

        public InboxStyle addLine(CharSequence line) {
            style.addLine(line);
            return this;
        }
    }
}
