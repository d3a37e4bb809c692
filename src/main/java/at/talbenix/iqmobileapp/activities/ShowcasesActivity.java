/*
 * Loads one fixed URL from a string resource into a web view, under a toolbar whose Up arrow
 * finishes the screen.
 */
package at.talbenix.iqmobileapp.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.talbenix.iqmobileapp.R;

/**
 * Shows the showcases page of the site.
 */
public class ShowcasesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcases);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = (WebView) findViewById(R.id.activity_showcases_webview);
        // Setting a plain WebViewClient keeps link navigation inside this web view instead of
        // handing links to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.activity_showcases_url));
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
