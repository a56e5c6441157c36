/*
 * The service calls processIntent for each queued request, on its background thread, passing
 * itself as the Context.
 */
package com.alreto.android.lastradaDelVino.sync.handlers;

import android.content.Context;
import android.content.Intent;

/**
 * Abstract class which process Intent in {@link #processIntent(android.content.Context,
 * android.content.Intent)} method.
 * <p/>
 * Implementations provide a static method <i>createStartIntent()</i>
 * which returns to caller Intent object with the required extras put.
 */
public abstract class RequestHandler {

    public abstract int processIntent(Context context, Intent intent);
}
