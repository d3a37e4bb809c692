/*
 * Records the subscribed language on a successful subscribe reply, and only logs errors.
 */
package at.talbenix.iqmobileapp.push;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.response.ServiceResponse;

import java.util.Locale;

final class SubscribeHandler extends Handler
{
  final SharedPreferences preferences;

  SubscribeHandler(SharedPreferences p){
    preferences = p;
  }

  @Override
  public void handleMessage(Message m)
  {
    final ServiceResponse response = (ServiceResponse)(m.obj);

    if(response.getStatus() == "subscribe") //subscribe response
    {
      if(response.getResultCode() == 0)
      {

        Log.i("IQPushServerUtils", "SUCCESS pushSubscribeToLanguage #"+Locale.getDefault().getLanguage());
        // The value saved here is the one unsubscribeIfLanguageChanged compares against. Example:
        // if the stored value is "en" and a "de" subscribe fails, "en" stays stored, so the next
        // registration unsubscribes "en" and retries "de".
        preferences.edit().putString("SUBSCRIBED_LANGUAGE", Locale.getDefault().getLanguage()).apply();
      }
      else {
        String error = "Status error response: "+response.getResultCode()+": "+response.getMessage();
        Log.i("IQPushServerUtils", error);
      }
    }
  }
}
