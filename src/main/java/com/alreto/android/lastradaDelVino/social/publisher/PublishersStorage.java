/*
 * Opens one private preferences file and gives it to every publisher it creates, so sign-in state
 * written by one instance is read by all later ones.
 */
package com.alreto.android.lastradaDelVino.social.publisher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out the publishers, all backed by one preferences file holding their session tokens.
 */
public class PublishersStorage {

    // Not the default preferences: IntegrationSettingFragment treats every key written there as a
    // Prefs constant.
    private static final String PREFERENCES_NAME = "publishers";

    private final SharedPreferences mPreferences;

    public PublishersStorage(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A new instance each call; the state lives in the preferences, so separate instances agree.
     */
    public FacebookSocialPublisher getFacebookPublisher() {
        return new FacebookSocialPublisher(mPreferences);
    }

    public TwitterSocialPublisher getTwitterPublisher() {
        return new TwitterSocialPublisher(mPreferences);
    }
}
