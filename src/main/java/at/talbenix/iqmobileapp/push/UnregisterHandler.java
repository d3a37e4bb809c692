package at.talbenix.iqmobileapp.push;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.response.ServiceResponse;

/**
 * On success, clears the alias and its subscribed language. An empty alias marks the device as
 * unregistered and makes unregisterDevice a no-op. On error the alias is kept.
 */
final class UnregisterHandler
								extends Handler 
{
	final SharedPreferences preferences;
  
  UnregisterHandler(SharedPreferences p){
    preferences = p;
    }

  @Override
  public void handleMessage(Message m)
  {
  	final ServiceResponse response = (ServiceResponse)(m.obj);
  	
  	if(response.getStatus() == "unregister") //unregister response
  	{
  		if(response.getResultCode() == 0)
  		{
  			Log.i("IQPushServerUtils","Unregister response: " + response.getMessage());
    		preferences.edit().putString("USERDEFAULT_ALIAS", "").remove("SUBSCRIBED_LANGUAGE").apply(); //state "unregistered"
  		}
  		else {
  			String error = "Unregister error response: "+response.getResultCode()+": "+response.getMessage();
  			Log.i("IQPushServerUtils", error);
  		}
  	}
  }
}
