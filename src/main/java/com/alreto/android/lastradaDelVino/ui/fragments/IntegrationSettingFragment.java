/*
 * Settings screen for the Facebook and Twitter integration switches. It inflates
 * settings_integration and listens to the default shared preferences. When one of the two
 * integration keys changes, it hands the matching publisher to a fresh SocialRegisterer and
 * toggles its connection. The publishers are taken from PublishersStorage once in onCreate and
 * kept for the fragment's life. The listener is registered in onCreate and removed in onDestroy.
 * The CompoundButton and Facebook request callbacks have empty bodies, so their events change
 * nothing here.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.social.SocialRegisterer;
import com.alreto.android.lastradaDelVino.social.facebook.AsyncFacebookRunner;
import com.alreto.android.lastradaDelVino.social.facebook.FacebookError;
import com.alreto.android.lastradaDelVino.social.publisher.FacebookSocialPublisher;
import com.alreto.android.lastradaDelVino.social.publisher.PublishersStorage;
import com.alreto.android.lastradaDelVino.social.publisher.TwitterSocialPublisher;
import com.alreto.android.lastradaDelVino.vos.Prefs;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class IntegrationSettingFragment extends PreferenceFragment implements CompoundButton.OnCheckedChangeListener, AsyncFacebookRunner.RequestListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Both publishers are set once in onCreate and reused for every later preference change.
     */
    private FacebookSocialPublisher mFacebookPublisher;
    private TwitterSocialPublisher mTwitterPublisher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_integration);

        // Registered on the default shared preferences, where this screen stores its values, so
        // every change reaches onSharedPreferenceChanged until onDestroy.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
        PublishersStorage publishersStorage = new PublishersStorage(getActivity());
        mFacebookPublisher = publishersStorage.getFacebookPublisher();
        // Facebook request results are delivered to the empty callbacks of this class.
        mFacebookPublisher.setRequestListener(this);
        mTwitterPublisher = publishersStorage.getTwitterPublisher();
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy while getActivity still returns the host, so preference
        // writes after this no longer call into the fragment.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onComplete(String response) {
    }

    @Override
    public void onIOException(IOException e) {
    }

    @Override
    public void onFileNotFoundException(FileNotFoundException e) {
    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
    }

    @Override
    public void onFacebookError(FacebookError e) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A new SocialRegisterer is built for each change, with null as its second argument, so no
        // registerer state is kept between changes here.
        SocialRegisterer socialRegisterer = new SocialRegisterer(getActivity(), null);

        // Enum valueOf throws IllegalArgumentException for a name with no matching constant, so
        // each key written to the default preferences must name a Prefs constant. Keys for other
        // constants fall through the switch with no effect.
        Prefs prefs = Prefs.valueOf(key);
        switch (prefs) {
            case FACEBOOK_INTEGRATION:
                socialRegisterer.setSocialPublisher(mFacebookPublisher);
                // The value from prefs.restore(false) is passed as the new state to
                // toggleConnection.
                socialRegisterer.toggleConnection(prefs.restore(false));
                break;

            case TWITTER_INTEGRATION:
                socialRegisterer.setSocialPublisher(mTwitterPublisher);
                socialRegisterer.toggleConnection(prefs.restore(false));
                break;
        }
    }
}
