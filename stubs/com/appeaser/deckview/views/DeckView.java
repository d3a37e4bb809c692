// Stand-in for DeckView's card stack (com.appeaser.deckview, not served on Maven Central): a
// scrolling stack of overlapping cards, one per item of the callback's data. It asks the callback
// to fill each card, and tells it of a tap and of a card swiped sideways (dismissed).
package com.appeaser.deckview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DeckView<T> extends ScrollView {

    public interface Callback<T> {
        ArrayList<T> getData();

        void loadViewData(WeakReference<DeckChildView<T>> dcv, T item);

        void unloadViewData(T item);

        void onViewDismissed(T item);

        void onItemClick(T item);

        void onNoViewsToDeck();
    }

    private final FrameLayout stack;
    private final int peek;
    private final int cardHeight;
    private Callback<T> callback;

    public DeckView(Context context) {
        this(context, null);
    }

    public DeckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        peek = (int) (72 * density);
        cardHeight = (int) (240 * density);
        stack = new FrameLayout(context);
        addView(stack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initialize(Callback<T> callback) {
        this.callback = callback;
        notifyDataSetChanged();
    }

    /** Lays the cards out again from the callback's data. */
    public void notifyDataSetChanged() {
        for (int i = 0; i < stack.getChildCount(); i++) {
            callback.unloadViewData(((DeckChildView<T>) stack.getChildAt(i)).getKey());
        }
        stack.removeAllViews();
        ArrayList<T> data = callback.getData();
        if (data == null || data.isEmpty()) {
            callback.onNoViewsToDeck();
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            DeckChildView<T> child = new DeckChildView<T>(getContext(), this, data.get(i));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, cardHeight);
            params.topMargin = i * peek;
            stack.addView(child, params);
            callback.loadViewData(new WeakReference<DeckChildView<T>>(child), data.get(i));
        }
    }

    public void scrollToChild(int position) {
        scrollTo(0, position * peek);
    }

    void onChildClick(DeckChildView<T> child) {
        callback.onItemClick(child.getKey());
    }

    void onChildDismissed(DeckChildView<T> child) {
        callback.onViewDismissed(child.getKey());
    }
}
