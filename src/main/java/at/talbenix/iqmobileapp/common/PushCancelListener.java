/*
 * Handles the no button of a URL message dialog, logging a push-clicked event labelled cancel and
 * closing without opening the URL.
 */
package at.talbenix.iqmobileapp.common;

import android.content.DialogInterface;

import at.talbenix.iqmobileapp.R;

import com.google.android.gms.analytics.HitBuilders;

class PushCancelListener implements DialogInterface.OnClickListener {

	final AppDialogs dialogs;
	
	PushCancelListener(AppDialogs dialogs){
		this.dialogs = dialogs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The category and action match the yes button, so only the label tells the two answers
		// apart.
		dialogs.tracker.send(new HitBuilders.EventBuilder()
		.setCategory(dialogs.context.getString(R.string.analytics_category_notification))
		.setAction(dialogs.context.getString(R.string.analytics_action_push_clicked))
		.setLabel(dialogs.context.getString(R.string.analytics_label_cancel))
		.build());
		dialog.cancel();
	}
}
