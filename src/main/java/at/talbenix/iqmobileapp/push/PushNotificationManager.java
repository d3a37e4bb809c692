/*
 * Sends the device's push-server requests, using values kept in the default SharedPreferences:
 * PUSH_API_URL (with a fallback) and the USERDEFAULT_ALIAS. Each method pairs a PushClient with a
 * Handler subclass whose handleMessage reads the ServiceResponse. These handlers chain the calls:
 * registerDevice leads RegisterHandler to store the alias and call sendStatusRequest and
 * unsubscribeIfLanguageChanged. That leads to unsubscribeLanguage, whose handler calls
 * subscribeLanguage, whose handler records SUBSCRIBED_LANGUAGE. sendReceipt is called from
 * ReceiptTask after a notification is shown.
 */
package at.talbenix.iqmobileapp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.push.PushClient;
import at.talbenix.iqmobileapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PushNotificationManager {
	
	public static void registerDevice(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		RegisterHandler handler = new RegisterHandler(preferences, context);
		
		String pushPassword = "YOUR_PUSH_API_PASSWORD";
		String platform = "android";
		String devicetoken = preferences.getString("PREFERENCE_GCM_TOKEN", "");
		String pushURL = preferences.getString("PUSH_API_URL", "https://pushapi.example");
		String alias = preferences.getString("USERDEFAULT_ALIAS", ""); //can be empty if not known yet
		
		// Registration is skipped until RegistrationIntentService has stored a token. The alias
		// may still be empty on a first registration.
		if(devicetoken.length()>0) {
			PushClient client = new PushClient(handler);
			client.register(pushURL, pushPassword, platform, devicetoken, alias);
		}
	}
	
	public static void unregisterDevice(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		UnregisterHandler handler = new UnregisterHandler(preferences);
		
		String pushPassword = "YOUR_PUSH_API_PASSWORD";
		String pushURL = preferences.getString("PUSH_API_URL", "https://pushapi.example");
		String alias = preferences.getString("USERDEFAULT_ALIAS", "");
		
		// An empty alias means the device holds no registration, so no unregister request is sent.
		if(alias.length()>0){
  		PushClient client = new PushClient(handler);
  		client.unregister(pushURL, pushPassword, alias);
  	}
	}
	
	/**
	 * Package-private and called from RegisterHandler only after it has confirmed a non-empty
	 * alias. For that reason the alias is not checked here.
	 */
	static void sendStatusRequest(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		StatusHandler handler = new StatusHandler();
		
		PushClient client = new PushClient(handler);
		String pushPassword = "YOUR_PUSH_API_PASSWORD";
		String pushURL = preferences.getString("PUSH_API_URL", "https://pushapi.example");
		String alias = preferences.getString("USERDEFAULT_ALIAS", "");
		
		client.getStatus(pushURL, pushPassword, alias);
	}
	
	public static void unsubscribeIfLanguageChanged(Context context)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String lastLang = preferences.getString("SUBSCRIBED_LANGUAGE", "");
		
		// Example: on a first run the stored value is "". Against a locale of "de" this differs,
		// so "" is unsubscribed and the handler then subscribes "de". If the two match, nothing is
		// sent, not even a subscribe.
		if (!lastLang.equals(Locale.getDefault().getLanguage())) {
			unsubscribeLanguage(context, lastLang);
		}
	}
	
	public static void unsubscribeLanguage(Context context, String language)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String alias = preferences.getString("USERDEFAULT_ALIAS", "");
		// The handler keeps the old language for its log line and triggers subscribeLanguage once
		// the reply arrives.
		UnsubscribeHandler handler = new UnsubscribeHandler(language, context);
		PushClient client = new PushClient(handler);
		String pushPassword = "YOUR_PUSH_API_PASSWORD";
		String pushURL = preferences.getString("PUSH_API_URL", "https://pushapi.example");
  	client.unsubscribe(pushURL, pushPassword, alias, language );
	}

	
	public static void subscribeLanguage(Context context)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String pushPassword = "YOUR_PUSH_API_PASSWORD";
		String pushURL = preferences.getString("PUSH_API_URL", "https://pushapi.example");
		String alias = preferences.getString("USERDEFAULT_ALIAS", "");
		// The language is read from the current locale at send time. SubscribeHandler stores the
		// locale only when the server reports success.
		String language = Locale.getDefault().getLanguage();
		
    SubscribeHandler handler = new SubscribeHandler(preferences);
    PushClient client = new PushClient(handler);
    client.subscribe(pushURL, pushPassword, alias, language);
	}
	
	public static void sendReceipt(Context context, String message){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		ReceiptHandler handler = new ReceiptHandler();
		
		// The only custom value sent with a receipt is the fixed platform tag.
		ArrayList<String> customValues = new ArrayList<>();
		customValues.add("Android");
		PushClient client = new PushClient(handler);
		String pushPassword = "YOUR_PUSH_API_PASSWORD";
		String pushURL = preferences.getString("PUSH_API_URL", "https://pushapi.example");
		String alias = preferences.getString("USERDEFAULT_ALIAS", "");
		
		// The timestamp is taken when the receipt is built, which is just after the notification
		// was shown.
		Date time = new Date();
		// The receipt identifies the message by the output of AppUtils.md5Hash on its text, not by
		// the text itself.
		String requestHash = AppUtils.md5Hash(message);
		
		client.sendReceipt(pushURL, pushPassword, alias, time, requestHash, customValues);
	}


}
