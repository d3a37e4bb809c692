/*
 * Handles the system-settings button of the location-disabled dialog: it opens the device location
 * settings screen, then records the same location-deactivated action as the OK button, labelled as
 * system settings instead.
 */
package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;
import android.content.Intent;

import at.talbenix.iqmobileapp.R;

import com.google.android.gms.analytics.HitBuilders;

class LocationSettingsListener implements DialogInterface.OnClickListener {
	final AppDialogs dialogs;
	
	LocationSettingsListener(AppDialogs dialogs){
		this.dialogs = dialogs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The flag lets the settings screen start even when the stored context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialogs.context.startActivity(intent);
		
		// track deactivation of GPS/Location service
		dialogs.tracker.send(new HitBuilders.EventBuilder()
	    .setCategory(dialogs.context.getString(R.string.analytics_category_notification))
	    .setAction(dialogs.context.getString(R.string.analytics_action_gps_deactivated))
	    .setLabel(dialogs.context.getString(R.string.analytics_label_system_settings))
	    .build());
	}
}
