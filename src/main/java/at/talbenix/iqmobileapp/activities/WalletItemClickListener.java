package at.talbenix.iqmobileapp.activities;

import android.view.View;
import android.widget.AdapterView;

class WalletItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final WalletActivity activity;

    WalletItemClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.openWalletDetail(activity.deckContents.get(i));
    }

}
