/*
 * Handles the OK button of the dialog that ErrorDialogTask shows. It runs no code of its own, and
 * the dialog closes through the button's default behaviour.
 */
package at.talbenix.iqmobileapp.nearspeak;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogTask task;

    DismissClickListener(ErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
