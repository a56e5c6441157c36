/*
 * Saves the running Application in a static field during onCreate so getApplication can return it
 * anywhere; before onCreate has run it returns null.
 */
package com.alreto.android.lastradaDelVino.application;

import android.app.Application;

/**
 * Keeps the application instance for code that has no Context of its own, such as the sync
 * thread.
 */
public class CustomApplication extends Application {

    private static CustomApplication sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    public static CustomApplication getApplication() {
        return sApplication;
    }
}
