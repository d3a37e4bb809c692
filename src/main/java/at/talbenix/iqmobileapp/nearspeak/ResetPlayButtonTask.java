/*
 * Puts the Play icon back on the activity's play button. The speech listener's onDone posts it to
 * the UI thread.
 */
package at.talbenix.iqmobileapp.nearspeak;

class ResetPlayButtonTask implements Runnable {
    final SpeechProgressListener progressListener;

    ResetPlayButtonTask(SpeechProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        progressListener.activity.mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
    }
}
