/*
 * Runnable that, when run, calls performDelayedAction on the MainActivity it was built with.
 */
package at.talbenix.iqmobileapp.activities;

class DelayedActionRunnable implements Runnable {

    final MainActivity activity;

    DelayedActionRunnable(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.performDelayedAction();
    }
}
