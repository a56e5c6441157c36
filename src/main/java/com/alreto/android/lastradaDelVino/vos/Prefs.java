/*
 * Stores boolean, int and string settings in the default SharedPreferences, each constant using
 * its own name as the key. init must run before any save or restore, since the shared sp field
 * stays null until then.
 */
package com.alreto.android.lastradaDelVino.vos;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public enum Prefs {

    FACEBOOK_INTEGRATION,
    TWITTER_INTEGRATION,
    START_SCREEN, SHOW_HELP;

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getSharedPreferences() {
        return sp;
    }

    public void save(boolean val) {
        // apply writes to disk in the background, so the call returns at once.
        sp.edit().putBoolean(this.name(), val).apply();
    }

    public boolean restore(boolean defVal) {
        return sp.getBoolean(this.name(), defVal);
    }

    public void save(int val) {
        sp.edit().putInt(this.name(), val).apply();
    }

    public int restore(int defVal) {
        return sp.getInt(this.name(), defVal);
    }

    public String restore(String defVal) {
        return sp.getString(this.name(), defVal);
    }

}
