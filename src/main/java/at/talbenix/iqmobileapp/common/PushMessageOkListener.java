/*
 * Handles OK on a message dialog without a URL, logging a push-clicked event labelled OK.
 */
package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;

import at.talbenix.iqmobileapp.R;

import com.google.android.gms.analytics.HitBuilders;

class PushMessageOkListener implements DialogInterface.OnClickListener{
	
	final AppDialogs dialogs;
	
	PushMessageOkListener(AppDialogs dialogs){
		this.dialogs = dialogs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Category, action and label are the same as the yes button of a URL dialog, so analytics
		// cannot tell these two clicks apart.
		dialogs.tracker.send(new HitBuilders.EventBuilder().setCategory(dialogs.context.
				getString(R.string.analytics_category_notification)).
				setAction(dialogs.context.getString(R.string.analytics_action_push_clicked)).
				setLabel(dialogs.context.getString(R.string.analytics_label_ok)).build());
	}
}
