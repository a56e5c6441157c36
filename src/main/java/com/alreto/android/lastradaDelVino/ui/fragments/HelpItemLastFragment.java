/*
 * Tells the host activity, through Callback, that the help was closed and whether to show it
 * again, read from the check box when the close button is pressed.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alreto.android.lastradaDelVino.R;

/**
 * The last help page: a "show again" choice and a button that closes the help.
 */
public class HelpItemLastFragment extends Fragment {

    private Callback mCallback;

    public static HelpItemLastFragment newInstance() {
        return new HelpItemLastFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement Callback fails here with a ClassCastException when the
        // fragment is attached.
        super.onAttach(activity);
        // The host activity must implement Callback.
        mCallback = (Callback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_last_fragment, container, false);
        // The check box starts checked in the layout.
        final CheckBox showAgain = (CheckBox) view.findViewById(R.id.show_again);
        view.findViewById(R.id.close_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so it reports the box as the user left it: unchecked gives
                // false.
                mCallback.onHelpClosed(showAgain.isChecked());
            }
        });
        return view;
    }

    /**
     * What to do with showAgain is left to the host.
     */
    public interface Callback {
        void onHelpClosed(boolean showAgain);
    }
}
