/*
 * Shows the partners text in a WebView. When started as a temporary screen, it opens the main
 * screen after a fixed delay. The delayed start lives on a Handler that onDestroy clears, so the
 * timer only fires while this activity still exists.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.alreto.android.lastradaDelVino.R;

public class PartnersActivity extends BaseActivity {

    /**
     * Delay in milliseconds: 8000 ms is 8 seconds.
     */
    private static final int SCREEN_DURATION = 8000;
    /**
     * Boolean extra key; true turns on the timed hand-over to the main screen.
     */
    public static final String IS_TEMPORARY = "is_temporary";

    /**
     * Holds the delayed start of MainActivity; onDestroy cancels it.
     */
    private Handler handler;

    public static Intent createStartIntent(Context context) {
        return new Intent(context, PartnersActivity.class);
    }

    public static Intent createStartIntent(Context context, boolean tempScreen) {
        Intent i = new Intent(context, PartnersActivity.class);
        i.putExtra(IS_TEMPORARY, tempScreen);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partners_activity);
        final WebView webView = (WebView) findViewById(R.id.partners_text_view);
        int textSize = getResources().getInteger(R.integer.web_view_text_size);
        // The text size comes from an integer resource and is applied in px. The two partner body
        // strings are joined with three line breaks into one justified paragraph.
        String text = String.format("<html><head><meta name='viewport' content='target-densityDpi=device-dpi'/></head><body><p style=\"font-size:%dpx\" align=\"justify\">%s</p></body></html>",
                textSize, getString(R.string.partners_body_text_it) + "<br/><br/><br/>" + getString(R.string.partners_body_text_fr));
        webView.loadData(text, "text/html; charset=UTF-8", "utf-8");

        Bundle bundle = getIntent().getExtras();
        // The timer is set only when the extra is present and true. getBooleanExtra defaults to
        // false, so a missing extra never starts it.
        if (bundle != null && bundle.containsKey(IS_TEMPORARY) && getIntent().getBooleanExtra(IS_TEMPORARY, false)) {

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Opens the main screen; this activity is not finished here.
                    startActivity(MainActivity.createStartIntent(PartnersActivity.this));
                }
            }, SCREEN_DURATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left or recreated before SCREEN_DURATION opens no MainActivity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
