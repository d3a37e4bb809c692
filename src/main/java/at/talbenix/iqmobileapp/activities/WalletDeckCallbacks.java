package at.talbenix.iqmobileapp.activities;

import at.talbenix.iqmobileapp.model.DeckContent;

import com.appeaser.deckview.views.DeckChildView;
import com.appeaser.deckview.views.s;
import com.squareup.a.al;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Connects the wallet's deck view to the activity's contents
class WalletDeckCallbacks implements s {

    final WalletActivity activity;

    WalletDeckCallbacks(WalletActivity activity){
        this.activity = activity;
    }


    @Override
    public void a(Object o) {
        openContent((DeckContent) o);
    }

    @Override
    public void a(WeakReference weakReference, Object o) {
        bindView(weakReference, (DeckContent) o);
    }

    @Override
    public void b(Object o) {
        removeContent((DeckContent) o);
    }

    @Override
    public void b() {

    }

    @Override
    public void c(Object o) {
        loadImage((DeckContent) o);
    }

    @Override
    public ArrayList<DeckContent> a() {
        return activity.deckContents;
    }

    public void bindView(WeakReference<DeckChildView<DeckContent>> deckChildViewHolder, DeckContent content) {
        activity.loadDeckChildImage(content, deckChildViewHolder);
    }

    public void loadImage(DeckContent content) {
        al.a(activity).a(content.headerImageUrl);
    }

    public void removeContent(DeckContent content) {
        activity.deckContents.remove(content);
        activity.deckView.g();
    }

    public void openContent(DeckContent content) {
        activity.openWalletDetail(content);
    }
}
