/*
 * Receives images that Picasso loads for the wear service and passes each loaded bitmap to
 * sendImageToWear. Failures and the placeholder stage do nothing, so a failed load sends nothing
 * to the watch.
 */
package at.talbenix.iqmobileapp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

class ImageTarget implements Target {
    final WearListenerPhoneService service;

    ImageTarget(WearListenerPhoneService service) {
        this.service = service;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom source) {
        service.sendImageToWear(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

}
