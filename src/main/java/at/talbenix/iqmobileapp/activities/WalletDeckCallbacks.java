/*
 * Bridges the deck view to WalletActivity. getData hands the view the activity's own deckContents
 * list, so removals made in removeContent change what the deck shows once notifyDataSetChanged
 * runs. A click opens the detail screen, and a bound view gets its images through the activity's
 * loadDeckChildImage. Every callback casts its Object argument to DeckContent, so the deck must
 * hold only those.
 */
package at.talbenix.iqmobileapp.activities;

import at.talbenix.iqmobileapp.model.DeckContent;

import com.appeaser.deckview.views.DeckChildView;
import com.appeaser.deckview.views.DeckView;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Connects the wallet's deck view to the activity's contents
class WalletDeckCallbacks implements DeckView.Callback {

    final WalletActivity activity;

    WalletDeckCallbacks(WalletActivity activity){
        this.activity = activity;
    }


    @Override
    public void onItemClick(Object o) {
        openContent((DeckContent) o);
    }

    @Override
    public void loadViewData(WeakReference weakReference, Object o) {
        bindView(weakReference, (DeckContent) o);
    }

    @Override
    public void onViewDismissed(Object o) {
        removeContent((DeckContent) o);
    }

    @Override
    public void onNoViewsToDeck() {

    }

    @Override
    public void unloadViewData(Object o) {
        loadImage((DeckContent) o);
    }

    @Override
    public ArrayList<DeckContent> getData() {
        return activity.deckContents;
    }

    public void bindView(WeakReference<DeckChildView<DeckContent>> deckChildViewHolder, DeckContent content) {
        activity.loadDeckChildImage(content, deckChildViewHolder);
    }

    public void loadImage(DeckContent content) {
        Picasso.with(activity).load(content.headerImageUrl);
    }

    public void removeContent(DeckContent content) {
        // The notify must come after the removal so that the deck re-reads the shortened list.
        activity.deckContents.remove(content);
        activity.deckView.notifyDataSetChanged();
    }

    public void openContent(DeckContent content) {
        activity.openWalletDetail(content);
    }
}
