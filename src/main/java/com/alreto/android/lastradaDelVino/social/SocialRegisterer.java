package com.alreto.android.lastradaDelVino.social;

import android.app.Activity;
import android.view.View;

import com.alreto.android.lastradaDelVino.social.publisher.FacebookSocialPublisher;
import com.alreto.android.lastradaDelVino.social.publisher.SocialPublisher;
import com.alreto.android.lastradaDelVino.ui.dialogs.BaseDialog;
import com.alreto.android.lastradaDelVino.ui.dialogs.ConfirmLogoutFacebookDialog;
import com.alreto.android.lastradaDelVino.ui.dialogs.ConfirmLogoutTwitterDialog;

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
        final SocialPublisher publisher = mSocialPublisher;
        if (connect && !publisher.isConnected()) {
            publisher.signIn();
        } else if (!connect && publisher.isConnected()) {
            final BaseDialog dialog = publisher instanceof FacebookSocialPublisher
                    ? new ConfirmLogoutFacebookDialog(mActivity)
                    : new ConfirmLogoutTwitterDialog(mActivity);
            dialog.setPositiveButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publisher.signOut();
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
