/*
 * Shows one NearSpeak tag taken from the launching intent: its image, text and title, plus a list
 * of linked tags, with reading aloud and voice navigation. Tapping a linked row or saying its name
 * requests that tag from NearSpeakManager. The reply arrives in onNearSpeakTagReceived, which
 * swaps currentTag, appends it to tagHistory and redraws through updateTagView, while Back walks
 * the history in reverse. TextSpeaker reads the tag aloud; when reading ends,
 * SpeechProgressListener may open the speech recognizer, whose result comes back to
 * onActivityResult. currentTag, preferences and stoppedByUser are shared with those listener
 * classes, and scrolling fades in the toolbar and shifts the image.
 */
package at.talbenix.iqmobileapp.nearspeak;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.utils.AppUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.lanneria.nearspeaklibrary.Model.LinkedTagModel;
import com.lanneria.nearspeaklibrary.Model.TagModel;
import com.lanneria.nearspeaklibrary.NearSpeakManager;
import com.lanneria.nearspeaklibrary.interfaces.NearSpeakOperationsListener;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TagDetailActivity extends AppCompatActivity implements View.OnClickListener, ObservableScrollViewCallbacks, NearSpeakOperationsListener {

    /**
     * Play, Back, link taps and voice results all check isSpeaking on this instance before
     * stopping it.
     */
    private TextSpeaker speaker = null;
    @Bind(R.id.activity_tagdetail_textview_title) TextView mTextViewTitle;
    @Bind(R.id.activity_tagdetail_textview_text) TextView mTextViewContent;
    @Bind(R.id.activity_tagdetail_image) ImageView mImageView;
    @Bind(R.id.activity_tagdetail_cardview_childTags) CardView mChildsCardView;
    @Bind(R.id.activity_tagdetail_button_play) ImageButton mButtonPlay;
    @Bind(R.id.activity_tagdetail_cardview_linearlayout) LinearLayout mListLayout;
    @Bind(R.id.activity_tagdetail_progressbar_image) ProgressBar mProgressbarImage;
    /**
     * The tag on screen. A missing intent extra finishes the activity early, so later methods rely
     * on this being set. It is package-private so the listener and callback classes can read it.
     */
    TagModel currentTag;
    /**
     * SpeechProgressListener reads the speech-recognition switch from these preferences, and
     * updateTagView reads the auto-reading switch.
     */
    SharedPreferences preferences;
    private NearSpeakManager nearSpeakManager;
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to opaque.
     */
    private int parallaxHeight;
    /**
     * New tags are appended as they are shown; onBackPressed removes the current one and shows the
     * new last element.
     */
    private List<TagModel> tagHistory;
    private View toolbarView;
    private UtteranceProgressListener progressListener = null;
    /**
     * Set when reading is stopped by Play, Back, a link tap or a voice choice, and cleared when
     * Play starts reading. SpeechProgressListener skips voice recognition while it is set.
     */
    boolean stoppedByUser = false;
    /**
     * Identifier of the last linked tag requested; only a reply with this identifier is shown. It
     * is empty until the first request.
     */
    private String pendingTagId = "";
    /**
     * The spinner inside the last tapped linked row, hidden when a tag reply arrives; null before
     * the first tap.
     */
    private ProgressBar linkProgressBar = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagdetail);
        ButterKnife.bind(this);

        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);

        parallaxHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        toolbarView = findViewById(R.id.toolbar);
        // Alpha 0 makes the toolbar fully transparent over the image until onScrollChanged raises
        // it.
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));

        // This activity is passed as the listener, so tag replies and error messages come back to
        // onNearSpeakTagReceived.
        nearSpeakManager = new NearSpeakManager(this, this, false, false);
        tagHistory = new ArrayList<>();

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if (getIntent().getExtras() != null) {
            // The key must match the one the launching intent was filled with, character for
            // character; otherwise currentTag stays null and the screen closes.
            currentTag = (TagModel) getIntent().getSerializableExtra("NEARSPEAK_BRAODCAST_BEACON_FOUND_EXTRA");
        }

        // Later methods dereference currentTag, so without a tag the activity finishes before
        // wiring anything else.
        if (currentTag == null) {
            finish();
            return;
        }

        tagHistory.add(currentTag);
        mButtonPlay.setOnClickListener(this);
        // The listener must exist before TextSpeaker is built, because TextSpeaker attaches it to
        // the engine in onInit.
        progressListener = new SpeechProgressListener(this);
        speaker = new TextSpeaker(this, progressListener);
        // With auto-reading on, the click this triggers comes before the engine is ready.
        // TextSpeaker keeps the text and speaks it from onInit.
        updateTagView();
    }

    /**
     * Redraws the screen from currentTag. It is called on creation, when a tag reply is accepted
     * and on Back.
     */
    public void updateTagView() {
        setupToolbar();
        // Clears the previous tag's image and shows the spinner, so the old picture is not seen
        // while the new one loads.
        mImageView.setImageResource(R.color.transparent);
        mProgressbarImage.setVisibility(View.VISIBLE);

        if (currentTag.getImageUrl() != null && currentTag.getImageUrl().length() > 0) {
            // fetch only downloads the image. ImageLoadCallback then hides the spinner and places
            // the image in the view, or shows the default picture on failure.
            Picasso.with(this).load(currentTag.getImageUrl()).fetch(new ImageLoadCallback(this));
        } else {
            mImageView.setImageResource(R.drawable.acitivity_detail_default);
        }

        if (currentTag.getTranslation() != null) {
            mTextViewContent.setText(currentTag.getTranslation().getText());
        } else {
            mTextViewContent.setText("");
        }

        if (currentTag.getName() != null && currentTag.getName().getText() != null) {
            mTextViewTitle.setText(currentTag.getName().getText());
        }

        if (currentTag.getLinkedTags() != null && currentTag.getLinkedTags().size() > 0) {

            List<String> linkedTagsList = new ArrayList<>();
            for (LinkedTagModel childTag : currentTag.getLinkedTags()) {
                linkedTagsList.add(childTag.getName());
            }

            // Rows are built through the adapter's getView and added directly to the LinearLayout,
            // not to an AdapterView.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.listitem_child_tag, R.id.text1, linkedTagsList);

            // Rows from the previous tag are removed so the list is rebuilt rather than appended
            // to.
            if (mListLayout.getChildCount() > 0) {
                mListLayout.removeAllViews();
            }

            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, null);
                item.setOnClickListener(this);
                // The row's id is its index in getLinkedTags, which onClick uses to find the tag:
                // the third row gets id 2 and maps to getLinkedTags().get(2).
                item.setId(i);
                item.setBackgroundResource(R.drawable.activated_background_list);
                mListLayout.addView(item);
            }

            mChildsCardView.setVisibility(View.VISIBLE);
        } else {
            mChildsCardView.setVisibility(View.GONE);
        }
        // Auto-reading goes through the Play button's click path, so the icon and stoppedByUser
        // change as if the user had tapped it; if reading is already in progress, the click stops
        // it.
        if (preferences.getBoolean("PREFERENCE_AUTOREADING", false)) {
            mButtonPlay.performClick();
        }
    }

    /**
     * Reinstalls the toolbar as the action bar with an Up arrow and no title; onScrollChanged sets
     * the title once the toolbar is opaque.
     */
    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // make the status bar transparent
            Window w = getWindow();
            // Lets the layout extend under the status bar.
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The Up arrow closes the screen at once, unlike Back, which first walks tagHistory.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop shut the speaker down; returning to the screen needs a live one.
        speaker = new TextSpeaker(this, progressListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (speaker != null) {
            speaker.shutdown();
        }

        if (nearSpeakManager != null) {
            // Passes whether AppUtils reports beacons as enabled.
            nearSpeakManager.shutDownManager(AppUtils.areBeaconsEnabled(this));
        }
    }

    @Override
    public void onNearSpeakTagReceived(TagModel tag, String message) {

        // A tag is shown only if it differs from the one on screen and matches pendingTagId, both
        // compared ignoring case. If the user taps row A and then row B, pendingTagId is B, so a
        // late reply for A is not shown.
        if (tag != null && !currentTag.getTagIdentifier().equalsIgnoreCase(tag.getTagIdentifier()) && pendingTagId.equalsIgnoreCase(tag.getTagIdentifier())) {
            currentTag = tag;
            tagHistory.add(currentTag);
            updateTagView();
        } else if (message != null && message.length() > 1) {
            runOnUiThread(new ErrorDialogTask(this, message));
        }
        // The row spinner is hidden whatever the outcome.
        if (linkProgressBar != null) {
            linkProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNearSpeakTagListReceived(List<TagModel> list) {

    }


    @Override
    public void onUserLoginFinished(String callBackString) {

    }


    @Override
    public void onBackPressed() {
        // More than one entry means an earlier tag exists: the current one is removed and the new
        // last entry is shown.
        if (tagHistory.size() > 1) {
            tagHistory.remove(currentTag);
            currentTag = tagHistory.get(tagHistory.size() - 1);

            // Stops reading the tag that is no longer shown, before the shown one may be read
            // aloud. stoppedByUser keeps the listener from starting voice recognition.
            if (speaker.isSpeaking()) {
                stoppedByUser = true;
                speaker.stopSpeaking();
                mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
            }
            updateTagView();

        } else {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later, this runs the exit transition before finishing.
                finishAfterTransition();
            } else {
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The Play button toggles reading. Any other view reaching here is a linked-tag row, whose
        // id is its list index.
        if (v.getId() == R.id.activity_tagdetail_button_play) {

            if (speaker.isSpeaking()) {
                stoppedByUser = true;
                speaker.stopSpeaking();
                mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
            } else {
                // stoppedByUser is cleared so that, when this reading finishes,
                // SpeechProgressListener may start voice recognition.
                speaker.speakTag(currentTag);
                mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
                stoppedByUser = false;
            }
        } else {
            if (speaker.isSpeaking()) {
                stoppedByUser = true;
                speaker.stopSpeaking();
                mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
            }

            // Each row layout holds its own spinner. It is found inside the tapped row and kept so
            // the reply can hide it.
            linkProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
            linkProgressBar.setVisibility(View.VISIBLE);
            // pendingTagId is set before the request so the reply can be matched against it.
            pendingTagId = currentTag.getLinkedTags().get(v.getId()).getTagIdentifier();
            nearSpeakManager.getTagByNearSpeakID(pendingTagId);
        }
    }

    /**
     * Opens the system speech recognizer with a free-form language model and a prompt. Request
     * code 1234 must match the check in onActivityResult.
     */
    final void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.activity_voice_recognition_recordingdialog));

        startActivityForResult(intent, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this request is handled; any other result goes straight to
        // the superclass.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the recognizer's top result is compared.
            String speechResult = thingsYouSaid.get(0);

            boolean speechMatch = false;

            for (LinkedTagModel nextChildTag : currentTag.getLinkedTags()) {
                // Names are compared ignoring case, and speechMatch stops after the first match.
                // With the result kitchen and linked names Hall and Kitchen, the second tag is
                // requested.
                if (nextChildTag.getName().equalsIgnoreCase(speechResult) && !speechMatch) {

                    if (speaker.isSpeaking()) {
                        stoppedByUser = true;
                        speaker.stopSpeaking();
                        mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
                    }

                    pendingTagId = nextChildTag.getTagIdentifier();
                    nearSpeakManager.getTagByNearSpeakID(pendingTagId);
                    speechMatch = true;
                }
            }
            if (!speechMatch) {
                // The error text is spoken through the same engine, so when it finishes
                // SpeechProgressListener may reopen the recognizer if stoppedByUser is still
                // false.
                speaker.speak(getString(R.string.activity_voice_recognition_error));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.colorPrimary);
        // Opacity grows linearly with scrolling. With parallaxHeight 300, scrollY 150 gives 0.5,
        // and 300 or more caps it at 1.
        float alpha = Math.min(1, (float) scrollY / parallaxHeight);
        toolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division moves the image at half the scroll speed for the parallax effect;
        // scrollY 151 shifts it 75 pixels.
        ViewHelper.setTranslationY(mImageView, scrollY / 2);
        // The title appears only once the toolbar is fully opaque and is cleared when it fades
        // again.
        if (alpha >= 1) {
            if (currentTag.getName() != null) {
                getSupportActionBar().setTitle(currentTag.getName().getText());
            }
        } else {
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }
}
