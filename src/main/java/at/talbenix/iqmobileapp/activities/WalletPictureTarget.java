package at.talbenix.iqmobileapp.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.model.DeckContent;

import com.appeaser.deckview.views.DeckChildView;
import com.squareup.a.ar;
import com.squareup.a.bj;

import java.lang.ref.WeakReference;

// Fills a deck child view with the loaded image, or with the default bitmap when none is available
class WalletPictureTarget implements bj {

    final WalletActivity activity;
    final WeakReference reference;
    final DeckContent content;

    WalletPictureTarget(WalletActivity activity, WeakReference deckChildViewHolder, DeckContent content) {
        this.activity = activity;
        reference = deckChildViewHolder;
        this.content = content;
    }

    @Override
    public void a(Bitmap bitmap, ar loadedFrom) {
        if (reference.get() != null) {
            if (content.type.equalsIgnoreCase("coupon")) {
                ((DeckChildView)reference.get()).a(content, bitmap, activity.getResources().getDrawable(R.drawable.icon_coupon), content.title, -12303292, content.message, content.logoUrl, content.qrCodeUrl);
            } else {
                ((DeckChildView)reference.get()).a(content, bitmap, activity.getResources().getDrawable(R.drawable.icon_ticket), content.title, -12303292, content.message, content.logoUrl, content.qrCodeUrl);
            }
        }
    }

    @Override
    public void a(Drawable drawable) {
        if (reference.get() != null) {
            if (content.type.equalsIgnoreCase("coupon")) {
                ((DeckChildView)reference.get()).a(content, activity.defaultBitmap, activity.getResources().getDrawable(R.drawable.icon_coupon), content.title, -12303292, content.message, content.logoUrl, content.qrCodeUrl);
            } else {
                ((DeckChildView)reference.get()).a(content, activity.defaultBitmap, activity.getResources().getDrawable(R.drawable.icon_ticket), content.title, -12303292, content.message, content.logoUrl, content.qrCodeUrl);
            }
        }
    }

    @Override
    public void b(Drawable drawable) {
        if (reference.get() != null) {
            if (content.type.equalsIgnoreCase("coupon")) {
                ((DeckChildView)reference.get()).a(content, activity.defaultBitmap, activity.getResources().getDrawable(R.drawable.icon_coupon), content.title, -12303292, content.message, content.logoUrl, content.qrCodeUrl);
            } else {
                ((DeckChildView)reference.get()).a(content, activity.defaultBitmap, activity.getResources().getDrawable(R.drawable.icon_ticket), content.title, -12303292, content.message, content.logoUrl, content.qrCodeUrl);
            }
        }
    }
}
