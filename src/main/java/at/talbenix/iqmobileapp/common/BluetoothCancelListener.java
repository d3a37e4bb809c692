/*
 * Handles the OK button of the Bluetooth-disabled dialog built by AppDialogs: it records an
 * analytics event, then closes the dialog.
 */
package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;

import at.talbenix.iqmobileapp.R;

import com.google.android.gms.analytics.HitBuilders;

class BluetoothCancelListener implements DialogInterface.OnClickListener {
	/**
	 * Shared helper whose package-visible tracker and context provide the analytics sender and the
	 * string resources.
	 */
	final AppDialogs dialogs;
	
	BluetoothCancelListener(AppDialogs dialogs){
		this.dialogs = dialogs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// track that Bluetooth has been deactivated
		dialogs.tracker.send(new HitBuilders.EventBuilder()
	    .setCategory(dialogs.context.getString(R.string.analytics_category_notification))
	    .setAction(dialogs.context.getString(R.string.analytics_action_bt_deactivated))
	    .setLabel(dialogs.context.getString(R.string.analytics_label_ok))
	    .build());
		
		dialog.cancel();
	}
}
