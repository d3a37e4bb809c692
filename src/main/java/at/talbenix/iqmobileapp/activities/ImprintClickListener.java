/*
 * Opens WebViewActivity on the imprint page. The intent carries the InfoPage.IMPRESSUM type and
 * the imprint URL from string resources, under the same extra keys the blog post launch uses.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.Intent;
import android.view.View;

import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.model.InfoPage;

class ImprintClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("INTENT_WEBVIEW_TYPE", InfoPage.IMPRESSUM);
        intent.putExtra("INTENT_WEBVIEW_URL", this.activity.getString(R.string.activity_imprint_url));
        this.activity.startActivity(intent);
    }

    ImprintClickListener(SettingsActivity settingsActivity) { activity = settingsActivity; }
}
