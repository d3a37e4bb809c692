/*
 * Builds explicit intents that send one command each to PelvatixService. createServiceIntent
 * carries the command as the action, and the public builders add the extras that command needs.
 * Some commands carry a ResultReceiver for the service's reply and one carries a push message.
 * putExtra returns the same Intent, which is why each builder can chain onto createServiceIntent.
 */
package com.pelvatix.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.pelvatix.sdk.android.datatypes.PelvatixPushMessage;

/**
 * Creates bundled {@link Intent} messages understood by {@link PelvatixService}
 */
class IntentFactory {

    static Intent createRegisterUaIntent(Context context, ResultReceiver resultReceiver) {
        return createServiceIntent(context, PelvatixCommand.REGISTER_UA)
            .putExtra(IntentExtra.RESULT_RECEIVER.getKey(), resultReceiver)
            ;
    }

    static Intent createFetchApplicationTokenIntent(Context context, ResultReceiver resultReceiver) {
        return createServiceIntent(context, PelvatixCommand.FETCH_PELVATIX_APPLICATION_TOKEN)
            .putExtra(IntentExtra.RESULT_RECEIVER.getKey(), resultReceiver)
            ;
    }

    static Intent createRegisterWithGcmIntent(Context context, ResultReceiver resultReceiver) {
        return createServiceIntent(context, PelvatixCommand.REGISTER_WITH_GCM)
            .putExtra(IntentExtra.RESULT_RECEIVER.getKey(), resultReceiver)
            ;
    }

    static Intent createStartTrackingIntent(Context context) {
        return createServiceIntent(context, PelvatixCommand.START_LOCATION_TRACKING);
    }

    static Intent createStopTrackingIntent(Context context) {
        return createServiceIntent(context, PelvatixCommand.STOP_LOCATION_TRACKING);
    }

    static Intent createPushMessageIntent(Context context, PelvatixPushMessage message) {
        return createServiceIntent(context, PelvatixCommand.GCM_MESSAGE_AVAILABLE)
            .putExtra(IntentExtra.PUSH_MESSAGE.getKey(), message)
            ;
    }

    static Intent createRestoreIntent(Context context) {
        return createServiceIntent(context, PelvatixCommand.RESTORE);
    }

    static Intent createRefreshGcmIntent(Context context, CompletionCallback<Void> callback) {
        Intent intent = createServiceIntent(context, PelvatixCommand.REFRESH_GCM_REGISTRATION);
        // A null callback leaves the intent without a result receiver, so the service gets no
        // handler to report completion to. Otherwise the callback is wrapped in a
        // PelvatixServiceCompletionHandler.
        if (callback != null) {
            intent.putExtra(IntentExtra.RESULT_RECEIVER.getKey(), new PelvatixServiceCompletionHandler(callback, null));
        }
        return intent;
    }

    /**
     * The command is carried as the action. setClass makes the intent explicit, so only
     * PelvatixService receives it.
     */
    static Intent createServiceIntent(Context context, PelvatixCommand command) {
        Intent intent = new Intent(command.getAction());
        intent.setClass(context, PelvatixService.class);
        return intent;
    }



}
