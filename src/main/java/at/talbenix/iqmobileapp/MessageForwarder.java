/*
 * Runnable that the wear service posts to its main-thread handler. It loads the URL carried in a
 * message's path with Picasso into the service's shared imageTarget, which forwards the bitmap to
 * the watch.
 */
package at.talbenix.iqmobileapp;

import com.google.android.gms.wearable.MessageEvent;
import com.squareup.picasso.Picasso;

class MessageForwarder implements Runnable {

    final WearListenerPhoneService service;
    final MessageEvent messageEvent;

    MessageForwarder(WearListenerPhoneService service,MessageEvent messageEvent) {
        this.service = service;
        this.messageEvent = messageEvent;
    }

    @Override
    public void run() {
        Picasso.with(service.getApplicationContext()).load(messageEvent.getPath()).into(service.imageTarget);
    }

}
