/*
 * Builds the partners page as an HTML string from two string resources and a text size set in
 * resources.
 */
package com.alreto.android.lastradaDelVino.utils;

import android.content.Context;

import com.alreto.android.lastradaDelVino.R;

public class PartnerHtml {

    /**
     * The partner page: the Italian then the French partner text, as PartnersActivity shows them.
     */
    public static String getString(Context context) {
        int textSize = context.getResources().getInteger(R.integer.web_view_text_size);
        // The viewport meta makes the page use device pixels, so the px font size matches the
        // resource integer, for example 16 gives font-size:16px; the texts are inserted as they
        // are, so any markup in them is rendered.
        return String.format("<html><head><meta name='viewport' content='target-densityDpi=device-dpi'/></head><body><p style=\"font-size:%dpx\" align=\"justify\">%s</p></body></html>",
                textSize, context.getString(R.string.partners_body_text_it) + "<br/><br/><br/>" + context.getString(R.string.partners_body_text_fr));
    }
}
