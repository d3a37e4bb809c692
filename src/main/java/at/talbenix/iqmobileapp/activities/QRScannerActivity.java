/*
 * Runs a camera barcode scanner. On a result it hides the scanner, shows a web view with a
 * progress bar and loads the decoded text. The web view's visibility is the only state that
 * separates the two phases: onResume restarts the camera only while the web view is hidden, and
 * onPause always stops it. Page-load callbacks go to a QRScannerWebViewClient that holds this
 * activity.
 */
package at.talbenix.iqmobileapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import at.talbenix.iqmobileapp.R;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a QR code with the camera and shows the page of the scanned URL in a web view.
 */
public class QRScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * These fields are package-private, so the helper classes given this activity can reach them.
     */
    ZXingScannerView scannerView;
    ProgressBar mProgressBar;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscanner);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        scannerView = (ZXingScannerView) findViewById(R.id.activity_qrscanner_scanner);
        mProgressBar = (ProgressBar) findViewById(R.id.activity_qrscanner_progressbar);
        mWebView = (WebView) findViewById(R.id.activity_qrscanner_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new QRScannerWebViewClient(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a scan the web view is visible, so returning to this screen must not start the
        // camera over the shown page.
        if (mWebView.getVisibility() == View.VISIBLE) {
            return;
        }
        // The result handler is set before startCamera so the first decoded frame reaches
        // handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
        // The camera is started before this check. Without the permission, a dialog is shown and
        // its OK button is handled by CameraPermissionDialogListener.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.activity_qrscanner_camera_permission)
                    .setPositiveButton(android.R.string.ok, new CameraPermissionDialogListener(this))
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume starts it again
        // only while no page is shown.
        scannerView.stopCamera();
    }

    /**
     * The camera found a code: its text, a URL, is opened in the web view.
     */
    @Override
    public void handleResult(Result result) {
        // Stopping the camera first means no further frames are decoded while the page loads.
        scannerView.stopCamera();
        scannerView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // The decoded text goes to loadUrl unchanged.
        mWebView.loadUrl(result.getText());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
