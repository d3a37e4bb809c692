/*
 * Logs the result of the status request that RegisterHandler triggers after registration. Code 0
 * is logged as success, while other codes are logged with the message. It changes no state.
 */
package at.talbenix.iqmobileapp.push;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.response.ServiceResponse;

final class StatusHandler
  		    extends Handler 
  	 {
  @Override
  public void handleMessage(Message m)
  {
  	final ServiceResponse response = (ServiceResponse)(m.obj);
  	
  	if(response.getStatus() == "status") //status response
  	{
  		if(response.getResultCode() == 0)
  		{
      Log.i("IQPushServerUtils", "SUCCESS sendStatusRequest");
  		}
  		else {
        String error = "Status error response: "+response.getResultCode()+": "+response.getMessage();
  			Log.i("IQPushServerUtils", error);
  		}
  	}
  }
}
