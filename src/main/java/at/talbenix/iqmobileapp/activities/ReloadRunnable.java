/*
 * Runnable that, when run, calls refresh() on the MainActivity it was given.
 */
package at.talbenix.iqmobileapp.activities;

class ReloadRunnable implements Runnable {
    final MainActivity activity;

    @Override
    public void run() {
        activity.refresh();
    }

    ReloadRunnable(MainActivity mainActivity) { activity = mainActivity; }
}
