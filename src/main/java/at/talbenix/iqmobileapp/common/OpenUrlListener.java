/*
 * Handles the yes button of a message dialog that carries a URL: it logs a push-clicked event
 * labelled OK, then hands the URL to whatever app can view it.
 */
package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import at.talbenix.iqmobileapp.R;

import com.google.android.gms.analytics.HitBuilders;

class OpenUrlListener implements DialogInterface.OnClickListener {
	
	final AppDialogs dialogs;
	final String url;
	
	OpenUrlListener(AppDialogs dialogs, String url){
		this.dialogs = dialogs;
		this.url = url;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialogs.tracker.send(new HitBuilders.EventBuilder()
		.setCategory(dialogs.context.getString(R.string.analytics_category_notification))
		.setAction(dialogs.context.getString(R.string.analytics_action_push_clicked))
		.setLabel(dialogs.context.getString(R.string.analytics_label_ok))
		.build()); 

		// ACTION_VIEW with the parsed URI lets the system choose the handler, such as a browser
		// for an http address.
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		dialogs.context.startActivity(myIntent);
	}
}
