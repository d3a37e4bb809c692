/*
 * Wraps Android TextToSpeech so callers can speak before the engine finishes its asynchronous
 * start. Until onInit sets ready, speak only stores the text, and each call replaces the one
 * before, so only the latest text is spoken once the engine is up. Every utterance replaces
 * whatever is queued and carries the same utterance id, and onInit attaches the progress listener.
 */
package at.talbenix.iqmobileapp.nearspeak;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import at.talbenix.iqmobileapp.R;

import com.lanneria.nearspeaklibrary.Model.TagModel;

import java.util.HashMap;
import java.util.Locale;

public class TextSpeaker implements TextToSpeech.OnInitListener {

    /**
     * Sent with every utterance so the progress listener gets callbacks for it. All utterances
     * share one id.
     */
    HashMap<String, String> utteranceParams = new HashMap<>();
    private TextToSpeech tts;
    private Context context;
    private UtteranceProgressListener listener;
    private String pendingText = "";
    private boolean ready = false;

    public TextSpeaker(Context context, UtteranceProgressListener listener) {
        this.context = context;
        this.listener = listener;
        tts = new TextToSpeech(context, this);
        utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
        setLocale(Locale.getDefault());
    }

    @Override
    public void onInit(int status) {
        ready = true;
        // The engine takes a language only once it is ready.
        setLocale(Locale.getDefault());

        if (listener != null) {
            tts.setOnUtteranceProgressListener(listener);
        }

        // Speaks text stored by a speak call made before initialisation, unless stopSpeaking has
        // cleared it.
        if (pendingText.length() > 0) {
            speak(pendingText);
        }
    }

    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    public void setLocale(Locale locale) {
        int result = tts.setLanguage(locale);
        //check language support
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("TTS", "This Language is not supported");
        }
    }

    public void speak(String text) {
        if (ready) {
            // QUEUE_FLUSH drops anything still playing or queued, so new text cuts off the
            // previous text.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, utteranceParams);
        } else {
            pendingText = text;
        }
    }

    public void stopSpeaking() {
        // Clearing the stored text keeps text queued before initialisation from being spoken
        // later.
        pendingText = "";
        if (ready) {
            tts.stop();
        }
    }

    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    /**
     * Builds the translation text, then, if there are linked tags, the choose-child prompt and
     * each name. With translation T, prompt P and children A and B, it speaks "T. P: . A. B".
     * Returns whether linked tags were included.
     */
    public boolean speakTag(TagModel tag) {
        boolean childrenSpoken = false;

        String textToSpeak = "";

        textToSpeak += tag.getTranslation().getText();

        if (tag.getLinkedTags() != null && tag.getLinkedTags().size() > 0) {
            childrenSpoken = true;
            textToSpeak += ". " + context.getString(R.string.speak_strings_choose_child) + ": ";

            for (int i = 0; i < tag.getLinkedTags().size(); i++) {
                textToSpeak = textToSpeak + ". " + tag.getLinkedTags().get(i).getName();
            }
        }

        speak(textToSpeak);
        return childrenSpoken;
    }
}
