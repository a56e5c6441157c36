/*
 * Shows the partners page as HTML in a WebView with pinch zoom. When started with the close-button
 * extra set to true, it also shows a close area that opens the main screen and finishes this one.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.utils.PartnerHtml;

public class NewPartnersActivity extends BaseActivity {

    public static final String SHOW_CLOSE_BUTTON = "show_close_button";
    private WebView mContentView;
    private ViewGroup closeScreenContainer;

    public static Intent createStartIntent(Context context) {
        return new Intent(context, NewPartnersActivity.class);
    }

    /**
     * tempScreen is stored under SHOW_CLOSE_BUTTON; the one-argument overload sets no extra, so
     * the page shows no close area.
     */
    public static Intent createStartIntent(Context context, boolean tempScreen) {
        Intent i = new Intent(context, NewPartnersActivity.class);
        i.putExtra(SHOW_CLOSE_BUTTON, tempScreen);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_partner_page);

        mContentView = (WebView) findViewById(R.id.content);
        closeScreenContainer = (ViewGroup) findViewById(R.id.close_screen_container);

        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        mContentView.getSettings().setBuiltInZoomControls(true);
        mContentView.getSettings().setDisplayZoomControls(false);
        setData();

        Bundle bundle = getIntent().getExtras();
        // The close area is made visible only when the extra is present and true; otherwise it
        // keeps the visibility set by the layout.
        if (bundle != null && bundle.containsKey(SHOW_CLOSE_BUTTON)) {
            boolean showCloseButton = bundle.getBoolean(SHOW_CLOSE_BUTTON, false);
            if (showCloseButton) {
                closeScreenContainer.setVisibility(View.VISIBLE);
                closeScreenContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The main screen is started before this one finishes, so back from the
                        // main screen does not return to this page.
                        startActivity(MainActivity.createStartIntent(NewPartnersActivity.this));
                        finish();
                    }
                });
            }
        }
    }

    private void setData() {
        // The HTML comes from PartnerHtml and is loaded with an empty base URL and history URL, as
        // UTF-8.
        mContentView.loadDataWithBaseURL("", PartnerHtml.getString(this), "text/html", "utf-8", "");
    }
}
