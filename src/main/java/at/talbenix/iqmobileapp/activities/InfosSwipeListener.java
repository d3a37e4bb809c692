/*
 * Attached to a SwipeLayout on MainActivity, so that fully opening the layout moves the user to
 * the info screen.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.Intent;

import com.daimajia.swipe.SwipeLayout;

/**
 * Swipe callback where only onOpen() acts, opening InfosActivity; every other callback is empty.
 */
class InfosSwipeListener implements SwipeLayout.SwipeListener {
    final MainActivity activity;

    @Override
    public void onHandRelease(SwipeLayout swipeLayout, float x, float y) {}
    @Override
    public void onUpdate(SwipeLayout swipeLayout, int x, int y) {}
    @Override
    public void onStartClose(SwipeLayout swipeLayout) { }
    @Override
    public void onOpen(SwipeLayout swipeLayout) {
        // The intent is built on the application context but started through the activity.
        // startActivity is called again on each completed open.
        Intent intent = new Intent(activity.getApplicationContext(), InfosActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void onClose(SwipeLayout swipeLayout) { }
    @Override
    public void onStartOpen(SwipeLayout swipeLayout) { }

    InfosSwipeListener(MainActivity mainActivity) { activity = mainActivity; }
}
