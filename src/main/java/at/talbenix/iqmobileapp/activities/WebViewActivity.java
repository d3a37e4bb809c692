/*
 * Displays a web page inside the app. The URL and an InfoPage value arrive as intent extras, and
 * the InfoPage supplies both the on-screen title and the analytics screen name. The page loads in
 * a WebView with a WebViewUrlClient attached. The options menu has a share item, visible only for
 * the blog page, that sends the URL as plain text, and up navigation closes the screen.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.talbenix.iqmobileapp.ApplicationObject;
import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.model.InfoPage;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class WebViewActivity extends AppCompatActivity {

    private String url;
    InfoPage webViewType;
    Tracker tracker;

    //-- Bind views

    @Bind(R.id.activity_webview_webview)
    WebView mWebView;

    @Bind(R.id.activity_webview_progressbar)
    ProgressBar mProgressBar;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.activity_webview_title)
    TextView mScreenTitle;

    //-- Override Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        tracker = ((ApplicationObject) getApplication()).getTracker();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        WebSettings settings = mWebView.getSettings();
        // Pages render one size step smaller than the default text size.
        settings.setTextSize(WebSettings.TextSize.SMALLER);
        settings.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        // Both extras are required: a missing INTENT_WEBVIEW_TYPE makes the getTitle call throw on
        // null, and a missing URL is passed to loadUrl as null.
        webViewType = (InfoPage) intent.getSerializableExtra("INTENT_WEBVIEW_TYPE");
        mScreenTitle.setText(webViewType.getTitle(this));
        url = intent.getStringExtra("INTENT_WEBVIEW_URL");
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewUrlClient(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name comes from webViewType, so without it no screen view is sent.
        if (tracker != null && webViewType != null) {
            tracker.setScreenName(webViewType.getAnalyticsScreenName(this));
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                toReturn = true;
                break;
            case R.id.action_share:
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, url);
                i.setType("text/plain");
                startActivity(i);
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The main menu resource is reused with its settings item hidden on every page here; share
        // keeps whatever visibility the resource gives it unless the page is BLOG.
        menu.findItem(R.id.action_settings).setVisible(false);

        // Show only the share icon for the BLOG item
        if (webViewType == InfoPage.BLOG) {
            menu.findItem(R.id.action_share).setVisible(true);
        }

        return true;
    }

}
