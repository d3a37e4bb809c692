package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;
import android.widget.EditText;

import at.talbenix.iqmobileapp.activities.SettingsActivity;

/**
 * OK button of the phone number dialog. The text is stored as typed, including the area code
 * prefix, and may be empty. From settings, the context must be a SettingsActivity.
 */
class PhoneNumberSaveListener implements DialogInterface.OnClickListener{
	
	final AppDialogs dialogs;
	final EditText phoneInput;
	final boolean fromSettings;
	
	PhoneNumberSaveListener(AppDialogs dialogs, EditText phoneInput, boolean fromSettings){
		this.dialogs = dialogs;
		this.phoneInput = phoneInput;
		this.fromSettings = fromSettings;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// store to preferences the phone number entered
		dialogs.preferences.edit().putString("PREFERENCE_PHONE_NUMBER", phoneInput.getText().toString()).apply();

		// if request is from settings, reload the phone number, else open wallet
		if(!fromSettings){
			dialogs.openWalletActivity();
		}else{
			((SettingsActivity)dialogs.context).loadPhoneNumber();
			
		}
	}
}
