package at.talbenix.iqmobileapp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.a.ar;
import com.squareup.a.bj;

class ImageTarget implements bj {
    final WearListenerPhoneService service;

    ImageTarget(WearListenerPhoneService service) {
        this.service = service;
    }

    /**
     * A loaded bitmap goes straight to the watch. The two Drawable callbacks ignore their
     * argument.
     */
    @Override
    public void a(Bitmap aBitmap, ar source) {
        service.sendImageToWear(aBitmap);
    }

    @Override
    public void a(Drawable aDrawable) {

    }

    @Override
    public void b(Drawable aDrawable) {

    }

}
