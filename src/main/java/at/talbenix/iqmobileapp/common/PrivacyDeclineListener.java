package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;

import at.talbenix.iqmobileapp.R;

import com.google.android.gms.analytics.HitBuilders;

/**
 * Cancel button of the privacy dialog. Acceptance is not stored, so the dialog is offered again
 * the next time it is requested. No phone number is asked for on this path.
 */
class PrivacyDeclineListener implements DialogInterface.OnClickListener {
	
	final AppDialogs dialogs;
	final boolean openWallet;
	
	PrivacyDeclineListener(AppDialogs dialogs, boolean openWallet){
		this.dialogs = dialogs;
		this.openWallet = openWallet;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// track that the user declined the privacy
		dialogs.tracker.send(new HitBuilders.EventBuilder()
		    .setCategory(dialogs.context.getString(R.string.analytics_category_notification))
		    .setAction(dialogs.context.getString(R.string.analytics_action_privacy))
		    .setLabel(dialogs.context.getString(R.string.analytics_label_cancel))
		    .build());
		
		// if the privacy dialog was shown on the way to the phone number, the wallet activity is still started
		if(openWallet){
			dialogs.openWalletActivity();
		}
		dialog.cancel();
	}
}
