/*
 * Logs the outcome of a receipt request. Result code 0 is logged as success, and any other code is
 * logged with the server message. Replies of any other status are ignored.
 */
package at.talbenix.iqmobileapp.push;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.response.ServiceResponse;

final class ReceiptHandler
  		    extends Handler 
  	 {
  @Override
  public void handleMessage(Message m)
  {
  	final ServiceResponse response = (ServiceResponse)(m.obj);
  	
  	if(response.getStatus() == "receipt") //receipt response
  	{
  		if(response.getResultCode() == 0)
  		{
        Log.i("IQPushServerUtils", "SUCCESS pushReceiptRequest");
  		}
  		else {
        String error = "Info error response: "+response.getResultCode()+": "+response.getMessage();
  			Log.i("IQPushServerUtils", error);
  		}
  	}
  }
}
