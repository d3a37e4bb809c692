/*
 * Fully opening this swipe layout leads to the QR scanner, but only while the camera permission is
 * held. Every other swipe callback is left empty.
 */
package at.talbenix.iqmobileapp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.daimajia.swipe.SwipeLayout;

class CameraSwipeListener implements SwipeLayout.SwipeListener {
    final MainActivity activity;

    @Override
    public void onHandRelease(SwipeLayout swipeLayout, float x, float y) {}
    @Override
    public void onUpdate(SwipeLayout swipeLayout, int x, int y) {}
    @Override
    public void onStartClose(SwipeLayout swipeLayout) { }
    @Override
    public void onOpen(SwipeLayout swipeLayout) {
        // check for permission
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the scanner is not started here. The system dialog's answer
            // comes back to the activity's onRequestPermissionsResult, tagged with this request
            // code.
            ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.CAMERA }, 124);
        } else {
            // The permission is already granted, so the scanner screen starts right away.
            Intent intent = new Intent(activity.getApplicationContext(), QRScannerActivity.class);
            activity.startActivity(intent);
        }
    }
    @Override
    public void onClose(SwipeLayout swipeLayout) { }
    @Override
    public void onStartOpen(SwipeLayout swipeLayout) { }

    CameraSwipeListener(MainActivity mainActivity) { activity = mainActivity; }
}
