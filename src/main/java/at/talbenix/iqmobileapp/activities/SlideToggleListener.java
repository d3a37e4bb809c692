/*
 * Links a SwipeLayout on MainActivity to its sliding menu, so a completed open swipe flips the
 * menu between shown and hidden.
 */
package at.talbenix.iqmobileapp.activities;

import com.daimajia.swipe.SwipeLayout;

/**
 * Swipe callback where onOpen() opens or closes the sliding menu; the rest do nothing.
 */
class SlideToggleListener implements SwipeLayout.SwipeListener {
    final MainActivity activity;

    @Override
    public void onHandRelease(SwipeLayout swipeLayout, float x, float y) {}
    @Override
    public void onUpdate(SwipeLayout swipeLayout, int x, int y) {}
    @Override
    public void onStartClose(SwipeLayout swipeLayout) { }
    @Override
    public void onOpen(SwipeLayout swipeLayout) {
        // toggle flips the current state, so the same swipe closes the menu when it is already
        // open.
        activity.slidingMenu.toggle(true);
    }
    @Override
    public void onClose(SwipeLayout swipeLayout) { }
    @Override
    public void onStartOpen(SwipeLayout swipeLayout) { }

    SlideToggleListener(MainActivity mainActivity) { activity = mainActivity; }
}
