package at.talbenix.iqmobileapp.activities;

import android.content.Intent;

import com.daimajia.swipe.SwipeLayout;

/**
 * Swipe callback where only c() acts, opening ShowcasesActivity; all other callbacks have empty
 * bodies.
 */
class ShowcasesSwipeListener implements com.daimajia.swipe.o {
    final MainActivity activity;

    @Override
    public void a(SwipeLayout swipeLayout, float x, float y) {}
    @Override
    public void a(SwipeLayout swipeLayout, int x, int y) {}
    @Override
    public void b(SwipeLayout swipeLayout) { }
    @Override
    public void c(SwipeLayout swipeLayout) {
        // Built with the application context but started from the activity, so it stays in the
        // current task.
        Intent intent = new Intent(activity.getApplicationContext(), ShowcasesActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void d(SwipeLayout swipeLayout) { }
    @Override
    public void a(SwipeLayout swipeLayout) { }

    ShowcasesSwipeListener(MainActivity mainActivity) { activity = mainActivity; }
}
