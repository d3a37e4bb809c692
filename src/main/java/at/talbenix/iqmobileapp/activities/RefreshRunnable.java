/*
 * Runnable whose run() just calls refresh() on the MainActivity passed in.
 */
package at.talbenix.iqmobileapp.activities;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    @Override
    public void run() {
        activity.refresh();
    }

    RefreshRunnable(MainActivity mainActivity) { activity = mainActivity; }
}
