package at.talbenix.iqmobileapp.activities;

import com.daimajia.swipe.SwipeLayout;

/**
 * Swipe callback where c() opens or closes the sliding menu; the rest do nothing.
 */
class SlideToggleListener implements com.daimajia.swipe.o {
    final MainActivity activity;

    @Override
    public void a(SwipeLayout swipeLayout, float x, float y) {}
    @Override
    public void a(SwipeLayout swipeLayout, int x, int y) {}
    @Override
    public void b(SwipeLayout swipeLayout) { }
    @Override
    public void c(SwipeLayout swipeLayout) {
        // Animated toggle, so each call flips the menu's current state.
        activity.slidingMenu.toggle(true);
    }
    @Override
    public void d(SwipeLayout swipeLayout) { }
    @Override
    public void a(SwipeLayout swipeLayout) { }

    SlideToggleListener(MainActivity mainActivity) { activity = mainActivity; }
}
