/*
 * Shows one wallet item, either a coupon or a ticket, received as a Parcelable DeckContent extra.
 * The title goes into a text view, the message is rendered as HTML in a WebView, and the logo,
 * background and QR images are loaded by Picasso. onCreate also sends an analytics event for the
 * item's type and picks the screen name that onResume later reports. The toolbar serves as the
 * action bar with an up arrow, and selecting that arrow finishes the activity.
 */
package at.talbenix.iqmobileapp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import at.talbenix.iqmobileapp.ApplicationObject;
import at.talbenix.iqmobileapp.R;
import at.talbenix.iqmobileapp.model.DeckContent;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

public class WalletDetailActivity extends AppCompatActivity {

    private DeckContent content;
    private Tracker tracker;
    /**
     * Chosen in onCreate from the item's type; it stays null when no content extra arrives, and
     * onResume still sends it.
     */
    private String screenName;

    //-- Bind views

    @Bind(R.id.activity_wallet_detail_title)
    TextView mTextViewTitle;

    @Bind(R.id.activity_wallet_detail_message)
    WebView mWebViewMessage;

    @Bind(R.id.activity_wallet_detail_logo)
    ImageView mImageViewLogo;

    @Bind(R.id.activity_wallet_detail_imageview_qr)
    ImageView mImageViewQr;

    @Bind(R.id.activity_wallet_detail_background)
    ImageView mImageViewBackground;

    @Bind(R.id.activity_wallet_detail_type)
    ImageView mImageType;

    @Bind(R.id.toolbar)
    Toolbar mToolbar; // Attaching the layout to the toolbar object

    //-- Override Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet_detail);
        ButterKnife.bind(this);
        tracker = ((ApplicationObject) getApplication()).getTracker();

        Intent intent = getIntent();

        // When the INTENT_EXTRA_TAG extra is missing, the views keep their layout defaults and no
        // analytics event is sent.
        content = intent.getParcelableExtra("INTENT_EXTRA_TAG");
        if (content != null) {
            if (content.title != null) {
                mTextViewTitle.setText(content.title);
            }

            if (content.message != null) {
                // Clears the WebView's own background so that whatever is drawn behind it shows
                // through.
                mWebViewMessage.setBackgroundColor(Color.TRANSPARENT);

                StringBuilder sb = new StringBuilder();
                // The message is wrapped in a minimal HTML page whose style loads the bundled
                // GOTHIC.TTF asset and justifies the text. The message itself is inserted as it
                // is, so any markup it contains is rendered.
                sb.append("<html><head><style type=\"text/css\">@font-face {font-family: Gothic;src: url(\"file:///android_asset/fonts/GOTHIC.TTF\")}body {font-family: Gothic;font-size: medium;text-align: justify;}</style></head><body>");
                sb.append(content.message);
                sb.append("</body></html>");
                String data = sb.toString();
                mWebViewMessage.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            }

            if (content.logoUrl != null) {
                Picasso.with(this).load(content.logoUrl).into(mImageViewLogo);
            }
            else {
                // Without a logo URL the logo view is removed from the layout, while a missing
                // background or QR URL only leaves that image empty.
                mImageViewLogo.setVisibility(View.GONE);
            }

            if (content.backgroundUrl != null) {
                Picasso.with(this).load(content.backgroundUrl).into(mImageViewBackground);
            }

            if (content.qrCodeUrl != null) {
                Picasso.with(this).load(content.qrCodeUrl).into(mImageViewQr);
            }

            // The type is compared ignoring case, and any type other than coupon is treated as a
            // ticket; type must not be null, or equalsIgnoreCase throws.
            if (content.type.equalsIgnoreCase("coupon")) {
                mImageType.setImageDrawable(getResources().getDrawable(R.drawable.icon_coupon));
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getString(R.string.analytics_category_wallet))
                        .setAction(getString(R.string.analytics_action_open_wallet_detail))
                        .setLabel(getString(R.string.analytics_label_coupon))
                        .build());
                screenName = getString(R.string.analytics_screen_name_wallet_detail_coupon);
            }
            else {
                mImageType.setImageDrawable(getResources().getDrawable(R.drawable.icon_ticket));
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(getString(R.string.analytics_category_wallet))
                        .setAction(getString(R.string.analytics_action_open_wallet_detail))
                        .setLabel(getString(R.string.analytics_label_ticket))
                        .build());
                screenName = getString(R.string.analytics_screen_name_wallet_detail_ticket);
            }
        }

        // getSupportActionBar returns the toolbar here because it was just installed as the action
        // bar.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation simply closes this screen and returns to the activity below it in
                // the back stack.
                finish();
                toReturn = true;
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }

}
