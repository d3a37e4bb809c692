/*
 * Handles cancel on the phone-number dialog, telling the main screen about it unless the dialog
 * was opened from settings.
 */
package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;

import at.talbenix.iqmobileapp.activities.MainActivity;

class PhoneNumberCancelListener implements DialogInterface.OnClickListener {
	
	final AppDialogs dialogs;
	final boolean fromSettings;
	
	PhoneNumberCancelListener(AppDialogs dialogs, boolean fromSettings){
		this.dialogs = dialogs;
		this.fromSettings = fromSettings;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// only the main view is notified, the settings view needs nothing
		if(!fromSettings){
			((MainActivity)dialogs.context).onPhoneNumberDialogCanceled();
		}
		dialog.cancel();
	}
}
