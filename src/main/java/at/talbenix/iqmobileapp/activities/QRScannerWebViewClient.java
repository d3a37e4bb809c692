/*
 * Web view client for QRScannerActivity. Any load error replaces the page with the
 * service-unavailable text, and a finished page hides the activity's progress bar.
 */
package at.talbenix.iqmobileapp.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.talbenix.iqmobileapp.R;

class QRScannerWebViewClient extends WebViewClient {
    final QRScannerActivity activity;

    @Override
     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A timeout also stops the pending load before the fallback HTML is shown. Other errors
        // show it directly.
        if (errorCode == WebViewClient.ERROR_TIMEOUT) {
            view.stopLoading();
            view.loadData(activity.getString(R.string.service_not_available), "text/html", "utf-8");
        } else {
            view.loadData(activity.getString(R.string.service_not_available), "text/html", "utf-8");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.mProgressBar.setVisibility(View.GONE);
    }

    QRScannerWebViewClient(QRScannerActivity qrScannerActivity) { activity = qrScannerActivity; }
}
