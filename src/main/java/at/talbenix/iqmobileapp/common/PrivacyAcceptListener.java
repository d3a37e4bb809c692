package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;

import at.talbenix.iqmobileapp.R;

import com.google.android.gms.analytics.HitBuilders;

/**
 * Accept button of the privacy dialog. The stored flag makes showPrivacyDialog skip the dialog
 * from then on and go straight to the phone number step.
 */
class PrivacyAcceptListener implements DialogInterface.OnClickListener{
	
	final AppDialogs dialogs;
	final boolean showPhoneNumber;
	
	PrivacyAcceptListener(AppDialogs dialogs, boolean showPhoneNumber){
		this.dialogs = dialogs;
		this.showPhoneNumber = showPhoneNumber;
	}
	
	@Override
	public void onClick(DialogInterface dialog, final int id) {
		// track that the user accepted the privacy
		dialogs.tracker.send(new HitBuilders.EventBuilder()
		    .setCategory(dialogs.context.getString(R.string.analytics_category_notification))
		    .setAction(dialogs.context.getString(R.string.analytics_action_privacy))
		    .setLabel(dialogs.context.getString(R.string.analytics_label_ok))
		    .build());
		
		// store to preferences that the user accepted the data protection
		dialogs.preferences.edit().putBoolean("PREFERENCE_PRIVACY_ACCEPTED", true).apply();

		// continue with phone number dialog
		if(showPhoneNumber){
			// false marks this as the main-view path, so a number that is already stored leads
			// straight to the wallet.
			dialogs.showPhoneNumberDialog(false);
		}
	}
}
