/*
 * Starts one background thread per push service call and returns at once. Each thread posts its
 * outcome to the shared handler as a Message whose obj is a ServiceResponse.
 */
package app.push;

import android.os.Handler;

import java.util.Date;
import java.util.List;

/**
 * <code>PushClient</code> is used to execute all push service API methods, such as status, register
 * and unregister.
 *
 */
public class PushClient {

    public static final String TAG = PushClient.class.getSimpleName();

    /**
     * Every worker thread calls sendMessage on this handler, so results arrive on the handler's
     * own thread rather than on the worker.
     */
    Handler handler;

    public PushClient(Handler handler) {
        this.handler = handler;
    }

    public void getStatus (String url, String apiKey, String regId) {
        new StatusThread(this, url, apiKey, regId).start();
    }

    /**
     * Unlike the other calls, register keeps regId out of the request path and sends it in the
     * JSON body together with os and alias.
     */
    public void register (String url, String apiKey, String regOs, String regId, String alias) {
        new RegisterThread(this, regOs, regId, alias, url, apiKey).start();
    }

    public void unregister (String url, String apiKey, String regId) {
        new UnregisterThread(this, url, apiKey, regId).start();
    }

    public void subscribe (String url, String apiKey, String regId, String tag) {
        new SubscribeThread(this, tag, url, apiKey, regId).start();
    }

    public void unsubscribe (String url, String apiKey, String regId, String tag) {
        new UnsubscribeThread(this, tag, url, apiKey, regId).start();
    }

    public void sendReceipt (String url, String apiKey, String regId, Date ts, String md5, List<String> customValues) {
        new ReceiptThread(this, ts, md5, customValues, url, apiKey, regId).start();
    }

}
