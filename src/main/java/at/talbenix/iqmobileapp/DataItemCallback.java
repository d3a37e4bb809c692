/*
 * Receives the result of the image data-item write made in
 * WearListenerPhoneService.sendImageToWear. It casts the generic result to DataApi.DataItemResult
 * and passes it to handleResult, which takes no action on it.
 */
package at.talbenix.iqmobileapp;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class DataItemCallback implements ResultCallback {
    final WearListenerPhoneService service;

    DataItemCallback(WearListenerPhoneService service) {
        this.service = service;
    }

    @Override
    public void onResult(Result dataItemResult) {
        // The cast holds only while this callback is attached to a DataApi.putDataItem result; any
        // other result type throws ClassCastException.
        handleResult((DataApi.DataItemResult) dataItemResult);
    }

    public void handleResult(DataApi.DataItemResult dataItemResult) {
    }


}
