/*
 * Shows a dialog on the activity with the given message and a single OK button. The activity
 * passes it to runOnUiThread, so the dialog is built on the UI thread.
 */
package at.talbenix.iqmobileapp.nearspeak;

import android.app.AlertDialog;

class ErrorDialogTask implements Runnable {
    final TagDetailActivity activity;
    final String message;

    ErrorDialogTask(TagDetailActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(this.message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(android.R.string.ok), new DismissClickListener(this));
        builder.create().show();
    }
}
