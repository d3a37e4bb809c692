/*
 * Reacts to TextSpeaker's utterances for TagDetailActivity. When one finishes, it may open voice
 * recognition so the user can say a linked tag's name, and each time it resets the Play icon on
 * the UI thread.
 */
package at.talbenix.iqmobileapp.nearspeak;

import android.speech.tts.UtteranceProgressListener;

class SpeechProgressListener extends UtteranceProgressListener {
    final TagDetailActivity activity;

    SpeechProgressListener(TagDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String utteranceId) {

    }

    @Override
    public void onDone(String utteranceId) {

        // Speech recognition is on unless this preference has been set to false.
        if (activity.preferences.getBoolean("PREFERENCE_SPEECHRECOGNITION", true)) {
            if (!activity.stoppedByUser) {
                if (activity.currentTag.getLinkedTags() != null && activity.currentTag.getLinkedTags().size() > 0) {
                    activity.startVoiceRecognition();
                }
            }
        }
        activity.runOnUiThread(new ResetPlayButtonTask(this));
    }

    @Override
    public void onError(String utteranceId) {

    }
}
