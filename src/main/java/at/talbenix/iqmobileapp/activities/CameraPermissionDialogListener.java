/*
 * When the dialog's button is pressed, this restarts the scanner view's camera preview, passing
 * the activity back in, and then closes the dialog.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.DialogInterface;

class CameraPermissionDialogListener implements DialogInterface.OnClickListener {
    final QRScannerActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.scannerView.resumeCameraPreview(activity);
        dialog.dismiss();
    }

    CameraPermissionDialogListener(QRScannerActivity qrScannerActivity) { activity = qrScannerActivity; }
}
