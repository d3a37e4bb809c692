// Stand-in for AndroidSwipeLayout's SwipeLayout (not served on Maven Central): a tile that a
// horizontal swipe of a third of its width opens, and closes again when it is open; it tells its
// listeners.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private float downX;
    private boolean open;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch is taken from the children here, so a tap on an inner view never reaches it.
        // The library intercepts only once a drag starts.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (SwipeListener listener : listeners) {
                    listener.onUpdate(this, (int) (event.getX() - downX), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                for (SwipeListener listener : listeners) {
                    // Velocities are always 0 here. In the library they are the drag's release
                    // speed.
                    listener.onHandRelease(this, 0, 0);
                }
                if (Math.abs(event.getX() - downX) * 3 >= getWidth()) {
                    if (open) {
                        close();
                    } else {
                        open();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void open() {
        open = true;
        for (SwipeListener listener : listeners) {
            listener.onStartOpen(this);
        }
        for (SwipeListener listener : listeners) {
            listener.onOpen(this);
        }
    }

    public void close() {
        if (!open) {
            return;
        }
        open = false;
        for (SwipeListener listener : listeners) {
            listener.onStartClose(this);
        }
        for (SwipeListener listener : listeners) {
            listener.onClose(this);
        }
    }
}
