// Stand-in for DeckView's card (com.appeaser.deckview, not served on Maven Central): a header bar
// with icon and title over the card's picture. A tap opens the card; a sideways swipe of more than
// a third of its width dismisses it.
package com.appeaser.deckview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DeckChildView<T> extends LinearLayout {

    private final DeckView<T> deckView;
    private final T key;
    private final LinearLayout header;
    private final ImageView headerIcon;
    private final TextView headerTitle;
    private final ImageView thumbnail;
    private float downX;

    DeckChildView(Context context, DeckView<T> deckView, T key) {
        super(context);
        this.deckView = deckView;
        this.key = key;
        setOrientation(VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        headerIcon = new ImageView(context);
        headerTitle = new TextView(context);
        headerTitle.setTextColor(0xFFFFFFFF);
        headerTitle.setPadding(pad, 0, 0, 0);
        header.addView(headerIcon, new LayoutParams(pad * 3, pad * 3));
        header.addView(headerTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setBackgroundColor(0xFFEEEEEE);
        setClickable(true);
    }

    public T getKey() {
        return key;
    }

    /** Fills the card once its data (the picture) is loaded; the other values are the card's content. */
    public void onDataLoaded(T key, Bitmap thumbnail, Drawable headerIcon, String headerTitle, int headerColor,
                             String message, String logoUrl, String qrCodeUrl) {
        if (key != this.key) {
            return;
        }
        this.thumbnail.setImageBitmap(thumbnail);
        this.headerIcon.setImageDrawable(headerIcon);
        this.headerTitle.setText(headerTitle);
        header.setBackgroundColor(headerColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
                float moved = event.getRawX() - downX;
                setTranslationX(0);
                if (Math.abs(moved) > getWidth() / 3f) {
                    deckView.onChildDismissed(this);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setTranslationX(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        deckView.onChildClick(this);
        return true;
    }
}
