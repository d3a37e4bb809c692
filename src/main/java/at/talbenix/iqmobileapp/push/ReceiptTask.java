/*
 * Carries a shown message's text from the notification path to PushNotificationManager.sendReceipt
 * when the Handler runs it.
 */
package at.talbenix.iqmobileapp.push;

/**
 * Task that sends a receipt for a shown push message.
 */
class ReceiptTask implements Runnable {

    final IncomingPushListenerService service;
    final String message;

    ReceiptTask(IncomingPushListenerService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        // Every exception is caught, because this runs on the service Handler's thread and an
        // uncaught one would escape into that looper.
        try {
            PushNotificationManager.sendReceipt(service.getApplicationContext(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
