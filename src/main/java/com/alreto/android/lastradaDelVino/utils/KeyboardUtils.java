/*
 * Holds one static helper that asks the input method manager to hide the soft keyboard.
 */
package com.alreto.android.lastradaDelVino.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Hides the soft keyboard from the window that view is in.
     */
    public static void hideKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was shown explicitly or implicitly; the view only
        // supplies the window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
