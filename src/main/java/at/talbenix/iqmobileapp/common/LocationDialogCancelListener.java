/*
 * Handles the OK button of the location-disabled dialog from AppDialogs, sending an analytics
 * event labelled OK before cancelling the dialog.
 */
package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;

import at.talbenix.iqmobileapp.R;

import com.google.android.gms.analytics.HitBuilders;

class LocationDialogCancelListener implements DialogInterface.OnClickListener {
	
	final AppDialogs dialogs;
	
	LocationDialogCancelListener(AppDialogs dialogs){
		this.dialogs = dialogs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// track deactivation of GPS/Location service
		dialogs.tracker.send(new HitBuilders.EventBuilder()
	    .setCategory(dialogs.context.getString(R.string.analytics_category_notification))
	    .setAction(dialogs.context.getString(R.string.analytics_action_gps_deactivated))
	    .setLabel(dialogs.context.getString(R.string.analytics_label_ok))
	    .build());

		// Cancel comes after the tracking call, so the event is sent before the dialog closes.
		dialog.cancel();
	}
}
