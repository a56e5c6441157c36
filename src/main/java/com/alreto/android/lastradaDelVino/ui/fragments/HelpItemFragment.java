/*
 * Shows one full-size help image. newInstance stores a drawable resource id in the arguments,
 * onCreateView inflates a layout whose root is the ImageView itself, and onViewCreated has Picasso
 * load that resource into it.
 */
package com.alreto.android.lastradaDelVino.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alreto.android.lastradaDelVino.R;
import com.squareup.picasso.Picasso;

public class HelpItemFragment extends Fragment {

    /**
     * Argument key that holds the drawable resource id given to newInstance.
     */
    private static final String EXTRA_POSITION = "com.alreto.android.lastradaDelVino.extra.POSITION";

    public static HelpItemFragment newInstance(int drawableId) {
        HelpItemFragment helpItemFragment = new HelpItemFragment();
        Bundle argument = new Bundle();
        argument.putInt(EXTRA_POSITION, drawableId);
        helpItemFragment.setArguments(argument);
        return helpItemFragment;
    }

    private ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of help_fragment to be an ImageView. attachToRoot is false
        // because the fragment manager adds the returned view itself.
        imageView = (ImageView) inflater.inflate(R.layout.help_fragment, container, false);
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // skipMemoryCache makes Picasso neither read this bitmap from nor store it in its memory
        // cache. getArguments is non-null only when the fragment was built through newInstance.
        Picasso.with(getActivity()).load(getArguments().getInt(EXTRA_POSITION)).skipMemoryCache().into(imageView);
    }

}
