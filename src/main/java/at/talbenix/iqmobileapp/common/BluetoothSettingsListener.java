/*
 * Handles the settings button of the Bluetooth dialog. It reads the context and tracker fields of
 * the AppDialogs it was given, so both must be set before a click. The settings screen is started
 * first, then the analytics event is sent.
 */
package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;
import android.content.Intent;

import at.talbenix.iqmobileapp.R;

import com.google.android.gms.analytics.HitBuilders;

/**
 * Settings button of the Bluetooth dialog. It opens the system Bluetooth settings and records
 * the choice.
 */
class BluetoothSettingsListener implements DialogInterface.OnClickListener {
	/**
	 * The owning AppDialogs supplies both the context for startActivity and the tracker for the
	 * event.
	 */
	final AppDialogs dialogs;
	
	BluetoothSettingsListener(AppDialogs dialogs){
		this.dialogs = dialogs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that is
		// not an activity, which dialogs.context may be.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialogs.context.startActivity(intent);
		
		// track deactivation of Bluetooth
		dialogs.tracker.send(new HitBuilders.EventBuilder()
	    .setCategory(dialogs.context.getString(R.string.analytics_category_notification))
	    .setAction(dialogs.context.getString(R.string.analytics_action_bt_deactivated))
	    .setLabel(dialogs.context.getString(R.string.analytics_label_system_settings))
	    .build());
	}
}
