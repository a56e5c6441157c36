/*
 * Keeps one network's connection as a token in shared preferences: signIn stores what
 * SocialService.signIn returns, signOut ends that session and removes the key, and isConnected
 * checks that the key is there. Subclasses publish with getToken and getMessage.
 */
package com.alreto.android.lastradaDelVino.social.publisher;

import android.content.SharedPreferences;

import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;

import socialservice.SocialService;

/**
 * One social network. The session token is kept in the preferences under the network's name, so
 * the connection lasts across restarts.
 */
public abstract class SocialPublisher {

    private final SharedPreferences mPreferences;
    private final String mNetwork;

    protected SocialPublisher(SharedPreferences preferences, String network) {
        mPreferences = preferences;
        mNetwork = network;
    }

    public boolean isConnected() {
        return getToken() != null;
    }

    public void signIn() {
        // SharedPreferences treats putString with null as a removal, so a null sign-in result
        // leaves the publisher disconnected.
        mPreferences.edit().putString(mNetwork, SocialService.signIn(mNetwork)).apply();
    }

    public void signOut() {
        SocialService.signOut(getToken());
        mPreferences.edit().remove(mNetwork).apply();
    }

    protected String getToken() {
        return mPreferences.getString(mNetwork, null);
    }

    /**
     * The text posted for an entity: its name, then its description.
     */
    protected String getMessage(CommonEntity entity) {
        // Example: name "A" and description "B" give "A\nB", with the description in the device
        // language.
        return entity.getName() + "\n" + entity.getDescription();
    }

    public abstract void publish(CommonEntity entity);
}
