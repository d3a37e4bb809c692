/*
 * Fetches the tickets for the phone number stored in default shared preferences.
 * WalletTicketCallback receives the response and shows them either as a deck or as a list. Both
 * show methods first rebuild deckContents from the tickets, then make one view visible and hide
 * the other. In the deck, card header images load through Picasso into WalletPictureTarget objects
 * that this activity keeps alive. A selected card or row opens WalletDetailActivity with its
 * DeckContent.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import at.talbenix.iqmobileapp.ApplicationObject;
import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.model.DeckContent;
import at.talbenix.iqmobileapp.model.Ticket;

import com.appeaser.deckview.views.DeckChildView;
import com.appeaser.deckview.views.DeckView;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The wallet: the tickets and coupons the ticket server holds for the stored phone number, as a
 * deck of cards (or a list on older devices). A card opens WalletDetailActivity.
 */
public class WalletActivity extends AppCompatActivity {

    /**
     * Shared by both modes: the list adapter is built directly on this list, and setContents
     * clears and refills it.
     */
    ArrayList<DeckContent> deckContents = new ArrayList<DeckContent>();
    DeckView<DeckContent> deckView;
    int deckPosition;
    /**
     * Filled with light grey in onCreate; it is package-private like the other fields the helper
     * classes reach through this activity.
     */
    Bitmap defaultBitmap;
    View mProgressWheel;
    TextView mTextViewNoTicket;
    private ListView listView;
    // Picasso keeps its targets only weakly, so the activity holds them while they load.
    private final ArrayList<WalletPictureTarget> pictureTargets = new ArrayList<WalletPictureTarget>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This cast is unchecked, since the generic type of DeckView is erased at runtime.
        deckView = (DeckView<DeckContent>) findViewById(R.id.activity_wallet_deckview);
        listView = (ListView) findViewById(R.id.activity_wallet_listview);
        mProgressWheel = findViewById(R.id.activity_wallet_progress);
        mTextViewNoTicket = (TextView) findViewById(R.id.activity_wallet_no_ticket);

        defaultBitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        defaultBitmap.eraseColor(Color.LTGRAY);

        String phoneNumber = PreferenceManager.getDefaultSharedPreferences(this).getString("PREFERENCE_PHONE_NUMBER", "");
        // The wheel is shown before the asynchronous request is queued, so it covers the whole
        // wait.
        mProgressWheel.setVisibility(View.VISIBLE);
        ((ApplicationObject) getApplication()).getTicketApi().getTicketsByPhone(phoneNumber).enqueue(new WalletTicketCallback(this));
    }

    void showTicketsInDeck(ArrayList<Ticket> tickets) {
        setContents(tickets);
        listView.setVisibility(View.GONE);
        deckView.setVisibility(View.VISIBLE);
        // initialize runs after deckContents has been refilled, so the deck callbacks see the new
        // tickets.
        deckView.initialize(new WalletDeckCallbacks(this));
        // Posted so WalletDeckRunnable runs on a later pass of the main loop, after this method
        // and the visibility changes have taken effect.
        deckView.post(new WalletDeckRunnable(this));
    }

    void showTicketsInList(ArrayList<Ticket> tickets) {
        setContents(tickets);
        deckView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // ArrayAdapter shows each DeckContent through its toString, because simple_list_item_1 is
        // a single text view.
        listView.setAdapter(new ArrayAdapter<DeckContent>(this, android.R.layout.simple_list_item_1, deckContents));
        listView.setOnItemClickListener(new WalletItemClickListener(this));
    }

    private void setContents(ArrayList<Ticket> tickets) {
        // Clearing first means a second response replaces the cards instead of adding to them.
        deckContents.clear();
        for (Ticket ticket : tickets) {
            deckContents.add(new DeckContent(ticket));
        }
    }

    void loadDeckChildImage(DeckContent content, WeakReference<DeckChildView<DeckContent>> deckChildViewHolder) {
        WalletPictureTarget target = new WalletPictureTarget(this, deckChildViewHolder, content);
        // Adding the target before the load starts keeps it strongly referenced while Picasso
        // fetches the image.
        pictureTargets.add(target);
        Picasso.with(this).load(content.headerImageUrl).into(target);
    }

    void openWalletDetail(DeckContent content) {
        Intent intent = new Intent(this, WalletDetailActivity.class);
        // DeckContent can go into the intent only because it is Serializable or Parcelable, as the
        // putExtra overloads require.
        intent.putExtra("INTENT_EXTRA_TAG", content);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
