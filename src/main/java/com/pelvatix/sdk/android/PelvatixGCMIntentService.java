/*
 * Processes GCM intents one at a time on the IntentService worker thread. It does nothing if
 * Google Play services is unavailable. Otherwise, a data message whose "from" extra matches the
 * configured sender ID is turned into a PelvatixPushMessage and handed to PelvatixService through
 * a push-message intent. Every path, including the early return, ends by passing the intent to
 * PelvatixGCMBroadcastReceiver.completeWakefulIntent in the finally block.
 */
package com.pelvatix.sdk.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvatix.sdk.android.datatypes.PelvatixPushMessage;
import com.pelvatix.sdk.android.events.LoggerFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Set;

import org.slf4j.Logger;

/**
 * Worker for GCM intents handed over by PelvatixGCMBroadcastReceiver; each intent is handled off
 * the main thread, one at a time.
 */
public class PelvatixGCMIntentService extends IntentService {


	private static final Logger logger = LoggerFactory.getLogger(PelvatixGCMIntentService.class);


	public PelvatixGCMIntentService() {
		super(PelvatixGCMIntentService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		try {

            // Returning here still runs the finally block below.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            if (resultCode != ConnectionResult.SUCCESS) {
				return;
			}

            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

            // Only regular data messages are processed; other GCM message types are ignored.
            if (!extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    handleMessage(intent);
                }
            }
            gcm.close();

		} finally {
			PelvatixGCMBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	private void handleMessage(Intent intent) {

		final String pelvatixSenderId = "YOUR_GCM_SENDER_ID";
		final String intentSenderId = intent.getStringExtra("from");

        // Messages from any other sender are logged and dropped, so no push message is created for
        // them.
        if(pelvatixSenderId.equals(intentSenderId) == false) {

			//no processing here
			logger.info("Received GCM message not meant to be processed by the Pelvatix SDK. " + intentSenderId);
			return;
		}

		Bundle extras = intent.getExtras();

		// The guard skips building the key listing when info logging is off. Individual values are
		// logged only at trace level.
		if(logger.isInfoEnabled()) {

			logExtras(extras);
		}

        // Missing or unparsable numeric IDs come back as 0 from getExtraLong, so processing
        // continues with a zero ID.
        long messageId = getExtraLong(extras, "MessageID");
        String messageForeignId = getExtraString(extras, "MessageForeignID");
        long bitplaceId = getExtraLong(extras, "BitplaceID");
        String bitplaceForeignId = getExtraString(extras, "BitplaceForeignID");
        String content = getExtraString(extras, "content");


        PelvatixPushMessage pushMessage = new PelvatixPushMessage(messageId, messageForeignId, bitplaceId, bitplaceForeignId, content);


		final Context context = getApplicationContext();

		final Intent pushMessageIntent = IntentFactory.createPushMessageIntent(context, pushMessage);
		context.startService(pushMessageIntent);
	}

	private static void logExtras(Bundle extras) {

		Set<String> keys = extras.keySet();

		logger.info("Received GCM message intent with extras: " + keys);

		for (String key : keys) {
			logger.trace(key + "=" + extras.get(key));
		}
	}

	private static String getExtraString(Bundle extras, String extrasKey) {

		// String.valueOf turns a missing key into the text "null" rather than a null reference.
		return String.valueOf(extras.get(extrasKey));
	}

	private static long getExtraLong(Bundle extras, String extrasKey) {

		long result = 0;


		try {

			// For example, "42" parses to 42. A missing key yields the text "null", Long.valueOf
			// then throws, the exception is logged, and result stays 0.
			String tmp = String.valueOf(extras.get(extrasKey));
			if(tmp == null || tmp.equals("")) {

				logger.error("Empty or null value with key {" + extrasKey + "} in GCM message");
			}

			result = Long.valueOf(tmp);

		} catch (Exception e) {

			logger.error("Cannot parse long with key {" + extrasKey + "} from GCM message");
		}

		return result;
	}
}
