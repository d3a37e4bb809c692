// Stand-in for the SlidingMenu library (not served on Maven Central): a side menu laid over the
// left of the activity's window, shown and hidden by toggle.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setMenu(int layoutResId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.75f),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START);
        decor.addView(this, params);
    }

    public boolean isMenuShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void toggle(boolean animate) {
        // animate is ignored here; SlidingMenu slides the menu when it is true.
        setVisibility(isMenuShowing() ? GONE : VISIBLE);
    }
}
