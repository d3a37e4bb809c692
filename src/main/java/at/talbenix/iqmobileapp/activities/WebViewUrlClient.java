/*
 * Web view client for WebViewActivity that decides where each clicked link goes. Links on one
 * fixed host stay in the activity's web view, and all others go to the system as view intents. On
 * the team page, tel: and mailto: links also send call or mail analytics events. Load errors swap
 * in the service-unavailable text, and finished pages hide the progress bar.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.model.InfoPage;

import com.google.android.gms.analytics.HitBuilders;

class WebViewUrlClient extends WebViewClient {
    final WebViewActivity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // This is a substring match, so a URL that contains the host text anywhere, even in
            // its path or query, stays in the web view.
            if (url.contains("www.appmaker.example")) {
                activity.mWebView.loadUrl(url);
            } else {
                // tel: and mailto: links land here and go to whichever app handles that scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            }

            // Tracking runs after the launch, so if startActivity throws, the event is not sent.
            if (activity.webViewType == InfoPage.TEAM) {
                if (url.startsWith("tel:")) {
                    activity.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(activity.getString(R.string.analytics_category_in_app_views))
                            .setAction(activity.getString(R.string.analytics_action_call_by_click))
                            .build());
                } else if (url.startsWith("mailto:")) {
                    activity.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(activity.getString(R.string.analytics_category_in_app_views))
                            .setAction(activity.getString(R.string.analytics_action_mail_by_click))
                            .build());
                }
            }
        } catch (ActivityNotFoundException ex) {
            // No app can open the link. The error is only printed, and the page stays as it was.
            ex.printStackTrace();
        }
        // Always true, so the WebView never follows a link on its own; the in-app case is loaded
        // explicitly above.
        return true;
    }

    @Override
     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A timeout also stops the pending load before the fallback text is shown. Other errors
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
        if (url.contains("www.appmaker.example")) {
            // Pages on that host are scrolled down 200 pixels once they finish loading.
            activity.mWebView.scrollTo(0, 200);
        }
    }

    WebViewUrlClient(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }
}
