/*
 * Small static helpers: lenient number parsing and a check of the device language at top level,
 * and nested classes for the first image of a list, a Wi-Fi check and opening the dialer.
 */
package com.alreto.android.lastradaDelVino.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alreto.android.lastradaDelVino.db.entity.ImageEntity2;

import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Compared with Locale.getLanguage, which returns lower-case language codes such as this one.
     */
    private static final String ITALIAN_LANGUAGE = "it";

    /**
     * Null, empty or unreadable text gives 0, which the map code reads as "no location".
     */
    public static double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // trim lets values with spaces around them parse; for example, " 45.2 " gives 45.2.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isCurrentLocaleItalian() {
        // True for any Italian locale whatever its country, since only the language is compared.
        return ITALIAN_LANGUAGE.equals(getCurrentLocale());
    }

    /**
     * The language code of the default locale, for example "it" or "en".
     */
    public static String getCurrentLocale() {
        return Locale.getDefault().getLanguage();
    }

    public static class Images {

        /**
         * The big URL of the first image, or empty text when there are no images.
         */
        public static String getFirstImageUrl(List<ImageEntity2> images) {
            if (images == null || images.isEmpty()) {
                return "";
            }
            // Only the big variant of the first image is used; if that field is null, null is
            // returned rather than empty text.
            return images.get(0).big;
        }
    }

    public static class Network {

        public static boolean isNetworkWiFi(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network counts as not Wi-Fi, and mobile or other connection types also
            // give false.
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    public static class Call {

        /**
         * Opens the dialer with the number filled in.
         */
        public static void startCall(Context context, String phoneNumber) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        }
    }
}
