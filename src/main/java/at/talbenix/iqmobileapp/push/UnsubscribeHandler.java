/*
 * Logs the reply to a language unsubscribe, then continues the chain by subscribing the current
 * locale's language.
 */
package at.talbenix.iqmobileapp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.response.ServiceResponse;

final class UnsubscribeHandler
  extends Handler { 
/**
 * Kept only for the success log line. The unsubscribe request itself was already sent with this
 * value.
 */
final String language; //the language being unsubscribed
final Context context;

UnsubscribeHandler(String lang, Context con){
language = lang;
context = con;
}

@Override
public void handleMessage(Message m)
{
final ServiceResponse response = (ServiceResponse)(m.obj);

if(response.getStatus() == "unsubscribe") //unsubscribe response
{
if(response.getResultCode() == 0)
{

Log.i("IQPushServerUtils", "SUCCESS pushUnSubscribeLanguage #"+language);
}
else {
String error = "Status error response: "+response.getResultCode()+": "+response.getMessage();
Log.i("IQPushServerUtils", error);
}
}

//subscribe to the current language regardless of the result
PushNotificationManager.subscribeLanguage(context);
}
}
