/*
 * When run, scrolls the activity's deck view to the child at the activity's stored deckPosition.
 */
package at.talbenix.iqmobileapp.activities;

class WalletDeckRunnable implements Runnable {
    final WalletActivity activity;

    WalletDeckRunnable(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deckView.scrollToChild(activity.deckPosition);
    }
}
