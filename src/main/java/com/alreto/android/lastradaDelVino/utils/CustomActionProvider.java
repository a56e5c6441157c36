/*
 * Action provider for a share menu item that builds its sub-menu on demand from the two publishers
 * held by PublishersStorage. The menu checks hasSubMenu and then calls onPrepareSubMenu before
 * each display, and each entry passes its own publisher to the callback. setCallback must be
 * called before an entry is tapped, since the click handler uses mCallback directly.
 */
package com.alreto.android.lastradaDelVino.utils;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.social.publisher.PublishersStorage;
import com.alreto.android.lastradaDelVino.social.publisher.SocialPublisher;

/**
 * Share action: a sub-menu listing the publishers; picking one hands it to the Callback.
 */
public class CustomActionProvider extends ActionProvider {

    public interface Callback {
        void onSocialSelected(SocialPublisher publisher);
    }

    /**
     * Created once per provider, so every opening of the sub-menu asks the same storage for its
     * publishers.
     */
    private final PublishersStorage mPublishersStorage;
    private Callback mCallback;

    public CustomActionProvider(Context context) {
        super(context);
        mPublishersStorage = new PublishersStorage(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateActionView() {
        // With no custom action view and hasSubMenu true, the item shows as a plain menu entry
        // that opens the sub-menu.
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // The sub-menu is kept between openings, so it is filled afresh each time.
        subMenu.clear();
        addPublisher(subMenu, R.string.facebook, mPublishersStorage.getFacebookPublisher());
        addPublisher(subMenu, R.string.twitter, mPublishersStorage.getTwitterPublisher());
    }

    /**
     * publisher is final so the anonymous listener can capture it, and each entry keeps its own
     * publisher.
     */
    private void addPublisher(SubMenu subMenu, int title, final SocialPublisher publisher) {
        subMenu.add(title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mCallback.onSocialSelected(publisher);
                // true marks the click as handled, so the menu does no further dispatch for it.
                return true;
            }
        });
    }
}
