/*
 * Shows a list of info-page titles and, on a tap, starts WebViewActivity with the chosen page and
 * its URL. Titles come from the PAGES array and URLs from a string-array resource. The two are
 * matched by index, so the resource must keep the same order as PAGES.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.model.InfoPage;

/**
 * Lists the info pages; a tap opens the page's URL in WebViewActivity.
 */
public class InfosActivity extends AppCompatActivity {

    /**
     * The order here fixes the list positions, and entry i pairs with URL i of
     * activity_infos_urls; for example, position 2 is TEAM with the third URL.
     */
    static final InfoPage[] PAGES = { InfoPage.WHY_IQ, InfoPage.BUSINESSFIELDS, InfoPage.TEAM, InfoPage.NEWSLETTER, InfoPage.CAREER };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infos);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Declared final so the anonymous click listener below can capture it.
        final String[] urls = getResources().getStringArray(R.array.activity_infos_urls);
        String[] titles = new String[PAGES.length];
        for (int i = 0; i < PAGES.length; i++) {
            titles[i] = PAGES[i].getTitle(this);
        }
        ListView list = (ListView) findViewById(R.id.activity_infos_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InfosActivity.this, WebViewActivity.class);
                // The adapter shows the titles in PAGES order, so position indexes PAGES and urls
                // alike; both values travel as extras under these exact keys.
                intent.putExtra("INTENT_WEBVIEW_TYPE", PAGES[position]);
                intent.putExtra("INTENT_WEBVIEW_URL", urls[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate just finishes, which returns to the screen that started
        // this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
