/*
 * Turns a settings switch change into a sign-in or sign-out of the current publisher. Switching on
 * signs in at once when not yet connected; switching off opens the network's logout confirmation
 * dialog, whose positive button signs out and whose negative button turns the switch back on in
 * the integration settings fragment. setSocialPublisher swaps the publisher before the next
 * toggle.
 */
package com.alreto.android.lastradaDelVino.social;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.view.View;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.social.publisher.FacebookSocialPublisher;
import com.alreto.android.lastradaDelVino.social.publisher.SocialPublisher;
import com.alreto.android.lastradaDelVino.ui.dialogs.BaseDialog;
import com.alreto.android.lastradaDelVino.ui.dialogs.ConfirmLogoutFacebookDialog;
import com.alreto.android.lastradaDelVino.ui.dialogs.ConfirmLogoutTwitterDialog;
import com.alreto.android.lastradaDelVino.vos.Prefs;

/**
 * Connects or disconnects one publisher; a disconnect is confirmed with a dialog first.
 */
public class SocialRegisterer {

    private Activity mActivity;
    private SocialPublisher mSocialPublisher;

    public SocialRegisterer(Activity activity, SocialPublisher socialPublisher) {
        mActivity = activity;
        mSocialPublisher = socialPublisher;
    }

    public void setSocialPublisher(SocialPublisher socialPublisher) {
        mSocialPublisher = socialPublisher;
    }

    public void toggleConnection(boolean connect) {
        // Captured so the dialog's buttons act on the publisher of this call even if
        // setSocialPublisher changes it while the dialog is open.
        final SocialPublisher publisher = mSocialPublisher;
        // When the requested state already holds, such as connect while connected, neither branch
        // runs and nothing happens.
        if (connect && !publisher.isConnected()) {
            publisher.signIn();
        } else if (!connect && publisher.isConnected()) {
            // Any publisher that is not a FacebookSocialPublisher is treated as Twitter.
            final Prefs integration = publisher instanceof FacebookSocialPublisher
                    ? Prefs.FACEBOOK_INTEGRATION : Prefs.TWITTER_INTEGRATION;
            final BaseDialog dialog = integration == Prefs.FACEBOOK_INTEGRATION
                    ? new ConfirmLogoutFacebookDialog(mActivity)
                    : new ConfirmLogoutTwitterDialog(mActivity);
            dialog.setPositiveButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publisher.signOut();
                    dialog.dismiss();
                }
            });
            // This button needs the activity to host a PreferenceFragment at
            // R.id.integration_settings with a two-state preference keyed by the Prefs name, as
            // SettingsActivity does.
            dialog.setNegativeButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connection stays, so its switch goes back on, and is stored on again.
                    PreferenceFragment settings = (PreferenceFragment) mActivity.getFragmentManager()
                            .findFragmentById(R.id.integration_settings);
                    ((TwoStatePreference) settings.findPreference(integration.name())).setChecked(true);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
