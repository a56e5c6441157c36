/*
 * Posts to Twitter on the calling thread with the stored token and the shared message, with no
 * listener or result.
 */
package com.alreto.android.lastradaDelVino.social.publisher;

import android.content.SharedPreferences;

import com.alreto.android.lastradaDelVino.db.entity.CommonEntity;

import socialservice.SocialService;

public class TwitterSocialPublisher extends SocialPublisher {

    /**
     * Package-private; PublishersStorage creates it.
     */
    TwitterSocialPublisher(SharedPreferences preferences) {
        super(preferences, SocialService.TWITTER);
    }

    /**
     * Posts at once; a post without a session is refused by the service and nothing is reported.
     */
    @Override
    public void publish(CommonEntity entity) {
        SocialService.post(SocialService.TWITTER, getToken(), getMessage(entity));
    }
}
