/*
 * Unchecked, so AsyncFacebookRunner can pass it to onFacebookError without throwing it.
 */
package com.alreto.android.lastradaDelVino.social.facebook;

/**
 * Facebook refused a request; the message says why.
 */
public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
