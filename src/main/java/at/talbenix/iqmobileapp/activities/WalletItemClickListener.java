/*
 * Opens the wallet detail for the clicked row, using position directly as an index into
 * deckContents, so the list must show those items in the same order.
 */
package at.talbenix.iqmobileapp.activities;

import android.view.View;
import android.widget.AdapterView;

class WalletItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final WalletActivity activity;

    WalletItemClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.openWalletDetail(activity.deckContents.get(position));
    }

}
