/*
 * Publishes through AsyncFacebookRunner: the token is read and the message built on the caller's
 * thread, and the post runs on the runner's thread; results go to the listener from
 * setRequestListener.
 */
package com.alreto.android.lastradaDelVino.social.publisher;

import android.content.SharedPreferences;

import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;
import com.alreto.android.lastradaDelVino.social.facebook.AsyncFacebookRunner;

import socialservice.SocialService;

public class FacebookSocialPublisher extends SocialPublisher {

    private AsyncFacebookRunner.RequestListener mRequestListener;

    /**
     * Package-private; PublishersStorage creates it.
     */
    FacebookSocialPublisher(SharedPreferences preferences) {
        super(preferences, SocialService.FACEBOOK);
    }

    public void setRequestListener(AsyncFacebookRunner.RequestListener requestListener) {
        mRequestListener = requestListener;
    }

    @Override
    public void publish(CommonEntity entity) {
        new AsyncFacebookRunner().request(getToken(), getMessage(entity), mRequestListener);
    }
}
