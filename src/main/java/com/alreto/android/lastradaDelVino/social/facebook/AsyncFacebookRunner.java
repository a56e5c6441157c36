/*
 * Runs one Facebook post per call on a fresh thread through SocialService, and turns a null reply
 * into a FacebookError handed to the listener instead of thrown; a non-null reply goes to
 * onComplete.
 */
package com.alreto.android.lastradaDelVino.social.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import socialservice.SocialService;

/**
 * Posts to Facebook on its own thread and reports the reply to a RequestListener, on that thread.
 */
public class AsyncFacebookRunner {

    public interface RequestListener {

        void onComplete(String response);

        void onIOException(IOException e);

        void onFileNotFoundException(FileNotFoundException e);

        void onMalformedURLException(MalformedURLException e);

        void onFacebookError(FacebookError e);
    }

    /**
     * Returns at once; a null listener is allowed.
     */
    public void request(final String token, final String message, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                String response = SocialService.post(SocialService.FACEBOOK, token, message);
                // A publisher nobody set a listener on posts without waiting for the reply.
                if (listener == null) {
                    return;
                }
                if (response != null) {
                    // The listener is called off the UI thread, so a listener that touches views
                    // must pass that work to the main thread itself.
                    listener.onComplete(response);
                } else {
                    listener.onFacebookError(new FacebookError("The post was refused: not signed in"));
                }
            }
        }.start();
    }
}
