/*
 * Handles the register reply by saving the returned alias and then starting the follow-up
 * requests: a status check and the language check. Errors are only logged, and then no follow-up
 * request is sent.
 */
package at.talbenix.iqmobileapp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.response.ServiceResponse;

final class RegisterHandler
  		    extends Handler 
  	 {
  final SharedPreferences preferences;
  final Context context;
  
  RegisterHandler(SharedPreferences p, Context c){
    preferences = p;
    context = c;
    }

  @Override
  public void handleMessage(Message m)
  {
  	final ServiceResponse response = (ServiceResponse)(m.obj);
  	
  	if(response.getStatus() == "register") //register response
  	{
  		if(response.getResultCode() == 0)
  		{
        Log.i("IQPushServerUtils", "SUCCESS sendRegisterRequest");
    		// On success the payload holds the alias the server assigned.
    		String alias = (String)response.getPayload();
    		Log.i("IQPushServerUtils", "Register response (alias): "+alias);
    		preferences.edit().putString("USERDEFAULT_ALIAS", alias).apply();
    		
    		// The alias is read back after apply(). A null payload removes the key and an empty
    		// one stores "", and both end in the log branch.
    		if(preferences.getString("USERDEFAULT_ALIAS","").length() > 0){
    			PushNotificationManager.sendStatusRequest(context);
    			// This check can lead to an unsubscribe of the old language followed by a
    			// subscribe of the current one.
    			PushNotificationManager.unsubscribeIfLanguageChanged(context);
    		}
    		else{
    			Log.i("IQPushServerUtils", "Status not possible, no alias available.");
    		}
      	
  		}
  		else {
        String error = "Register error response: "+response.getResultCode()+": "+response.getMessage();
        Log.i("IQPushServerUtils", error);
  		}
  	}
  }
}
