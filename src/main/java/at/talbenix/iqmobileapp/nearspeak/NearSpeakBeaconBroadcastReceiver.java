/*
 * Turns beacon broadcasts into a user notification that opens MainActivity with the detected tag.
 * The receiver reacts only to the NEARSPEAK_BRAODCAST_BEACON_SERVICE action and logs any log text
 * sent with it. It posts a notification only when the broadcast carries a tag and the beacon
 * setting read through AppUtils is on.
 */
package at.talbenix.iqmobileapp.nearspeak;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.activities.MainActivity;
import at.talbenix.iqmobileapp.utils.AppUtils;

import com.lanneria.nearspeaklibrary.Model.TagModel;

public class NearSpeakBeaconBroadcastReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if(intent.getAction().equals("NEARSPEAK_BRAODCAST_BEACON_SERVICE"))
		{
			TagModel tag = null;
			try
			{
				// A missing extra, or one of another type, leaves tag null, so no notification is
				// posted.
				tag = (TagModel) intent.getSerializableExtra("NEARSPEAK_BRAODCAST_BEACON_FOUND_EXTRA");
			}
			catch (Exception e)
			{

			}

			String log = intent.getStringExtra("NEARSPEAK_INTENT_EXTRA_TAG_LOG");
			if(log != null && log.length() > 0)
			{
				Log.i("NearSpeakBeaconBroadcastReceiver", "BeaconReceiver - Log received: " + log);
			}

			if(tag != null && AppUtils.areBeaconsEnabled(context))
			{
				String title = tag.getName().getText();
				// An empty tag name falls back to the app name as the title.
				if(title.length() <= 0)
				{
					title = context.getString(R.string.app_name);
				}
				
				Log.i("NearSpeakBeaconBroadcastReceiver", "BeaconReceiver - Tag received: " + title);

				//create notification
				Intent notificationIntent = new Intent(context, MainActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				notificationIntent.setAction("NEARSPEAK_BRAODCAST_BEACON_SERVICE");
				// The activity intent reuses the broadcast's action and extra key, and it also
				// carries the tag as INTENT_EXTRA_TAG.
				notificationIntent.putExtra("NEARSPEAK_BRAODCAST_BEACON_FOUND_EXTRA", tag);
				notificationIntent.putExtra("INTENT_EXTRA_TAG", tag);
				// Because of request code 0 and FLAG_UPDATE_CURRENT, a later tag replaces the
				// extras of the pending intent that was already handed out.
				PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_iq_logo)
					.setContentTitle(title)
					.setContentText(tag.getTranslation().getText())
					.setAutoCancel(true)
					.setSound(soundUri)
					.setOnlyAlertOnce(true)
					.setContentIntent(resultPendingIntent);

				NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = notificationBuilder.build();
				// The fixed id 1 makes each new tag replace the previous notification, and
				// setOnlyAlertOnce keeps the replacement silent while the old one is still shown.
				mNotifyMgr.notify(1, notification);
			}
		}
	}

}
