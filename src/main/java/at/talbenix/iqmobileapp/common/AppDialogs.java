package at.talbenix.iqmobileapp.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.activities.WalletActivity;

import com.google.android.gms.analytics.Tracker;

/**
 * Shows the app's startup and notification dialogs. The listener classes read this object's
 * context, preferences and tracker directly, which is why those fields are package-visible.
 */
public class AppDialogs {

	Context context;
	SharedPreferences preferences;
	Tracker tracker;
	
	/**
	 * context has to be an Activity: the AlertDialog.Builder calls need one, and
	 * openWalletActivity starts the wallet through it.
	 */
	public AppDialogs(Context context, Tracker tracker){
		this.context=context;
		// The flags and the phone number below are kept in the application's default shared
		// preferences.
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
		// Only the listener classes use the tracker. This class just holds it for them.
		this.tracker = tracker;
	}
	
	/**
	 * Initial checks and notifications when app starts.
	 */
	public void start(){
		// check if GPS/Location is enabled
		checkLocationEnabled(); 
		
		// If this is the first start, change the flag in shared preferences and show the privacy dialog.
		checkFirstStart();	
	}
	
	/**
	 * Checks if this is a first start of this script, based on a flag stored in the shared preferences.
	 * If first start: Shows privacy dialog.
	 */
	public void checkFirstStart(){
		// if this is the first start, show privacy
		if(preferences.getBoolean("PREFERENCE_FIRST_START", true)){
			// set the flag to false so next time the privacy dialog is not shown on start
			preferences.edit().putBoolean("PREFERENCE_FIRST_START", false).apply();
			// The flag is cleared before the dialog appears, so it is offered only once at
			// startup, even if it is never answered. Passing false means no phone number dialog
			// follows.
			showPrivacyDialog(false);
		}
	}
	
	/**
	 * Check if the location api has been enabled and if not ask the user to change settings.
	 */
	@SuppressWarnings("deprecation")
	private void checkLocationEnabled(){
		// Stays true unless one of the checks below finds location switched off.
		boolean locationEnabled = true;
		
		// From KitKat on, location state is read as a single mode. Older versions only expose the
		// list of allowed providers.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
		    try {
		        // Only LOCATION_MODE_OFF counts as off. Every other mode, battery saving included,
		        // counts as on.
		        int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			    if (mode == Settings.Secure.LOCATION_MODE_OFF) {
		        	locationEnabled=false;
			    }
		    } catch (Settings.SettingNotFoundException e) {
		        e.printStackTrace();
		        // a missing setting counts as location off
		        locationEnabled=false;
		    }
		}else{
		    // The allowed providers come as one comma-separated string, for example "gps,network".
		    String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);    
		    // A null or empty provider list means no provider is allowed, so location counts as
		    // off.
		    if (TextUtils.isEmpty(locationProviders)) {
		    	locationEnabled=false;
		    }
		}

		// Checked on every start, so the dialog comes back each time location is off.
		if(!locationEnabled){
			showLocationDisabledDialog();
		}
	}
	
	/**
	 * Shows dialog if the location service has not been enabled. If the settings button is clicked the system wide Settings menu is opened.
	 */
	private void showLocationDisabledDialog(){
		// Not cancelable, so it closes only through one of its two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.dialog_enable_location_title));
		builder.setMessage(context.getString(R.string.dialog_enable_location))
		.setCancelable(false)
		.setPositiveButton(context.getString(R.string.dialog_system_settings), new LocationSettingsListener(this))
		.setNegativeButton(context.getString(android.R.string.ok), new LocationDialogCancelListener(this));
		
		AlertDialog alert = builder.create();
		alert.show();

		// The message view exists only after show(), so the font has to be applied afterwards.
		applyDialogFont(alert);
	}

	/**
	 * Shows the dialog to accept privacy.
	 * @param showPhoneNumber True, if the phone number dialog should follow the acceptance of privacy.
	 */
	public void showPrivacyDialog(boolean showPhoneNumber){
		// if the privacy has not been yet accepted, show it
		if(!preferences.getBoolean("PREFERENCE_PRIVACY_ACCEPTED", false)){
			// ask user for acceptance
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.dialog_data_protection_title));
			// Html.fromHtml turns the string resource into styled text with its links.
			builder.setMessage(Html.fromHtml(context.getString(R.string.dialog_data_protection)))
				.setCancelable(false)
				.setPositiveButton(context.getString(R.string.dialog_accept), new PrivacyAcceptListener(this, showPhoneNumber))
				.setNegativeButton(context.getString(android.R.string.cancel), new PrivacyDeclineListener(this, showPhoneNumber));
			AlertDialog alert = builder.create();
			alert.show();
			// Looked up after show() for the same reason. The link movement method makes the links
			// in the HTML message clickable.
			TextView messageText = (TextView)alert.findViewById(android.R.id.message);
			// Without this, links in the message are drawn but do not respond to taps.
			messageText.setMovementMethod(LinkMovementMethod.getInstance());
			applyDialogFont(alert);
		}else{
			// if the privacy has been already accepted and the phone number has been requested, go ahead and check phone number
			if(showPhoneNumber){
				// false marks this as the main-view path, so a number that is already stored opens
				// the wallet instead of asking again.
				showPhoneNumberDialog(false);
			}
		}	
	}

	/**
	 * Asks user to enter phone number. The phone number field has already prefilled with the area code, so only the actual phone number is missing
	 * @param fromSettings True, if the request to show phone number comes from the settings view and not from the main view.
	 */
	public void showPhoneNumberDialog(boolean fromSettings){
		// Check if phone number available
		String oldPhoneNumber = preferences.getString("PREFERENCE_PHONE_NUMBER", null);
		
		// From settings the dialog always opens so the number can be changed. Otherwise it only
		// appears while no number is stored.
		if(oldPhoneNumber==null || fromSettings){
			// Built anew on every call and prefilled only with the area code. From settings, the
			// stored number is not shown in the field.
			final EditText editText = new EditText(context);
			// TYPE_CLASS_NUMBER limits typing to digits.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			String areaCode=context.getString(R.string.dialog_phone_number_area_code);
			// The area code is prefilled and the cursor sits after it, so the user only types the
			// remaining digits.
			editText.setText(areaCode);
			editText.setSelection(areaCode.length());
			// The hint appears if the user clears the field.
			editText.setHint(areaCode);
			LinearLayout layout= new LinearLayout(context);
			// The keyline_1 dimension, in pixels, is used as left and right padding around the
			// input field.
			int px = (int) context.getResources().getDimension(R.dimen.keyline_1);
			editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			layout.setPadding(px, 0, px, 0);
			layout.addView(editText);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.dialog_phone_number_title));
			// editText goes to the save listener so it can read the entered number. fromSettings
			// goes to both listeners.
			builder.setView(layout)
				.setCancelable(false)
				.setPositiveButton(context.getString(R.string.dialog_ok), new PhoneNumberSaveListener(this, editText, fromSettings))
				.setNegativeButton(context.getString(android.R.string.cancel), new PhoneNumberCancelListener(this, fromSettings));

			AlertDialog alert = builder.create();
			// The dialog has no message, so applyDialogFont is not used here.
			alert.show();
		}else{
			// if a phone number already exists and the request is not coming from settings view, simply open wallet
			openWalletActivity();
		}
	}
	
	/**
	 * Shows a dialog stating that Bluetooth has been disabled.
	 */
	public void showBluetoothDisabledDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		 
		// A fixed title, not a string resource, so it is not translated.
		builder.setTitle("INFO");
		builder.setMessage(context.getString(R.string.dialog_enable_bluetooth))
		.setCancelable(false)
		.setPositiveButton(context.getString(R.string.dialog_system_settings), new BluetoothSettingsListener(this))
		.setNegativeButton(context.getString(android.R.string.ok), new BluetoothCancelListener(this));

		AlertDialog alert = builder.create();
		alert.show();

		applyDialogFont(alert);
	}

	/**
	 * Opens the wallet view/activity.
	 */
	final void openWalletActivity(){
		// open the new WalletActivity
		Intent intent = new Intent(context.getApplicationContext(), WalletActivity.class);
		// context is the Activity passed in. Starting an activity from a non-Activity context
		// without FLAG_ACTIVITY_NEW_TASK throws.
		context.startActivity(intent);
	}
	
	/**
	 * Shows a dialog with a given message, additionally an URL can be given to be opened on verification.
	 * @param title Title of the dialog window.
	 * @param message Message to be displayed in the dialog window.
	 * @param url URL to be opened if user clicks yes in message.
	 */
	public void showMessageDialog(String title, String message, String url){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);

		// A null URL gives a plain message with one OK button. Any non-null URL, even an empty
		// one, takes the Yes/No path.
		if(url!=null){
			builder.setMessage(message + "\n\n" +  context.getString(R.string.dialog_url_message1))
			.setCancelable(false)
			.setPositiveButton(context.getString(android.R.string.yes), new OpenUrlListener(this,url))
			.setNegativeButton(context.getString(android.R.string.no), new PushCancelListener(this));
		}else{
			builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(context.getString(android.R.string.ok), new PushMessageOkListener(this));
		}

		AlertDialog alert = builder.create();
		alert.show();
		
		applyDialogFont(alert);
	}
	
	/**
	 * Applies the font from the assets to the message of a dialog.
	 * @param dialog Dialog instance on which the typeface should be applied.
	 */
	private void applyDialogFont(AlertDialog dialog){
		// Precondition: the dialog has already been shown, otherwise it has no message view. The
		// font is loaded from assets on every call.
		TextView message = ((TextView)dialog.findViewById(android.R.id.message));
		// Asset paths are case-sensitive, so the file name must match exactly.
		Typeface typeface= Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");
		message.setTypeface(typeface);
	}
}
