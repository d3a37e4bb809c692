/*
 * Picasso target for one deck card. Whichever callback fires, it passes the card the item's title,
 * message, logo and QR URLs, a coupon or ticket icon chosen by type, and dark gray as the color.
 * Only the bitmap differs: the downloaded one on success, and the activity's defaultBitmap while
 * loading and on failure. The card is held through a weak reference, and once the card has been
 * collected every callback does nothing.
 */
package at.talbenix.iqmobileapp.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.model.DeckContent;

import com.appeaser.deckview.views.DeckChildView;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

// Fills a deck child view with the loaded image, or with the default bitmap when none is available
class WalletPictureTarget implements Target {

    final WalletActivity activity;
    /**
     * Weak, so that a pending image load does not keep an already discarded card in memory.
     */
    final WeakReference<DeckChildView<DeckContent>> reference;
    final DeckContent content;

    WalletPictureTarget(WalletActivity activity, WeakReference<DeckChildView<DeckContent>> deckChildViewHolder, DeckContent content) {
        this.activity = activity;
        reference = deckChildViewHolder;
        this.content = content;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom) {
        if (reference.get() != null) {
            // The type is compared ignoring case; any value other than coupon gets the ticket
            // icon, and a null type would throw here.
            if (content.type.equalsIgnoreCase("coupon")) {
                reference.get().onDataLoaded(content, bitmap, activity.getResources().getDrawable(R.drawable.icon_coupon), content.title, Color.DKGRAY, content.message, content.logoUrl, content.qrCodeUrl);
            } else {
                reference.get().onDataLoaded(content, bitmap, activity.getResources().getDrawable(R.drawable.icon_ticket), content.title, Color.DKGRAY, content.message, content.logoUrl, content.qrCodeUrl);
            }
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        if (reference.get() != null) {
            if (content.type.equalsIgnoreCase("coupon")) {
                reference.get().onDataLoaded(content, activity.defaultBitmap, activity.getResources().getDrawable(R.drawable.icon_coupon), content.title, Color.DKGRAY, content.message, content.logoUrl, content.qrCodeUrl);
            } else {
                reference.get().onDataLoaded(content, activity.defaultBitmap, activity.getResources().getDrawable(R.drawable.icon_ticket), content.title, Color.DKGRAY, content.message, content.logoUrl, content.qrCodeUrl);
            }
        }
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        // Called before the download starts, so the card shows the default bitmap and all its text
        // at once instead of staying blank.
        if (reference.get() != null) {
            if (content.type.equalsIgnoreCase("coupon")) {
                reference.get().onDataLoaded(content, activity.defaultBitmap, activity.getResources().getDrawable(R.drawable.icon_coupon), content.title, Color.DKGRAY, content.message, content.logoUrl, content.qrCodeUrl);
            } else {
                reference.get().onDataLoaded(content, activity.defaultBitmap, activity.getResources().getDrawable(R.drawable.icon_ticket), content.title, Color.DKGRAY, content.message, content.logoUrl, content.qrCodeUrl);
            }
        }
    }
}
