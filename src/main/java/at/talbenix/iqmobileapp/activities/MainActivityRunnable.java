package at.talbenix.iqmobileapp.activities;

class MainActivityRunnable implements Runnable {

    final MainActivity activity;

    MainActivityRunnable(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.performDelayedAction();
    }
}
