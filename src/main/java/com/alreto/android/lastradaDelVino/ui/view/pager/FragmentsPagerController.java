/*
 * Compound layout that turns an adapter of string resource ids into radio buttons and swaps a
 * fragment into fragments_frame when one is clicked. setAdapter builds the buttons once, then
 * posts a message whose handler checks the first button and shows its fragment. Fragments come
 * from the OnCreateFragmentListener on first use and are kept in an array by position until
 * removeCachedFragments drops it.
 */
package com.alreto.android.lastradaDelVino.ui.view.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alreto.android.lastradaDelVino.R;

import java.lang.ref.WeakReference;

public class FragmentsPagerController extends LinearLayout {

    /**
     * Holds one button per adapter item in adapter order, so child index equals position.
     */
    RadioGroup buttonLayout;
    private Fragment[] fragments;
    private int fragmentsCount;
    private OnCreateFragmentListener onCreateFragmentListener;
    private Handler handler;
    /**
     * Set after the first setAdapter; later calls are ignored, so buttons are never added twice.
     */
    private boolean initialized = false;

    public FragmentsPagerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FragmentsPagerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FragmentsPagerController(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.framgents_pager_controller_layout, this);
        buttonLayout = (RadioGroup) findViewById(R.id.buttons_layout);
        handler = new CustomHandler(this);
    }

    /**
     *
     * @param aFragmentsPagerAdapter {@link ArrayAdapter} which stores adapter items titles.
     * @param aOnCreateFragmentListener {@link OnCreateFragmentListener} listener for receiving Fragment on adapter item click.
     */
    public void setAdapter(ArrayAdapter<Integer> aFragmentsPagerAdapter, OnCreateFragmentListener aOnCreateFragmentListener) {

        if (!initialized) {
            // The count is kept so the click handler can rebuild the cache at the same size after
            // removeCachedFragments.
            fragmentsCount = aFragmentsPagerAdapter.getCount();
            fragments = new Fragment[fragmentsCount];
            setAdapterInternal(aFragmentsPagerAdapter, aOnCreateFragmentListener);
            initialized = true;
        }

    }

    private void setAdapterInternal(ArrayAdapter<Integer> aFragmentsPagerAdapter, OnCreateFragmentListener aOnCreateFragmentListener) {
        setOnCreateFragmentListener(aOnCreateFragmentListener);

        final ArrayAdapter<Integer> adapter = aFragmentsPagerAdapter;
        if(adapter == null || adapter.getCount() == 0){
            throw new IllegalArgumentException("Please add items to the adapter");
        }
        int count = adapter.getCount();
        for(int i = 0; i < count; i++){
            // Each adapter view must be a RadioButton; the Integer item then resolves through
            // setText(int) as a string resource id.
            RadioButton button = (RadioButton) adapter.getView(i, null, buttonLayout);
            button.setText(adapter.getItem(i));
            // Copied to a final local so each listener keeps its own index.
            final int position = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClickListener.onButtonClick(position);
                }
            });
            buttonLayout.addView(button);
        }
        // Selecting the first tab is deferred to a later pass of the message loop instead of
        // running inside this call.
        handler.sendEmptyMessage(0);
        invalidate();
    }

    public void setOnCreateFragmentListener(OnCreateFragmentListener onCreateFragmentListener) {
        this.onCreateFragmentListener = onCreateFragmentListener;
    }

    public void removeCachedFragments(){
        this.fragments = null;
    }

    OnButtonClickListener onButtonClickListener = new OnButtonClickListener() {
        @Override
        public void onButtonClick(int position) {
            // The hosting context must be a FragmentActivity, or this cast throws.
            FragmentActivity activity = (FragmentActivity) getContext();
            FragmentManager fm = activity.getSupportFragmentManager();

            if(fragments == null){
                fragments = new Fragment[fragmentsCount];
            }

            Fragment fragment;
            // An empty slot asks the listener and stores the result; for example, the first click
            // on position 2 creates its fragment and later clicks reuse it.
            if (fragments.length > position && fragments[position] != null) {
                fragment = fragments[position];
            } else {
                fragment = onCreateFragmentListener.onCreateFragment(position);
                fragments[position] = fragment;
            }

            // The commit is asynchronous, so the frame changes on a later pass.
            fm.beginTransaction().replace(R.id.fragments_frame, fragment).commit();
        }
    };

    public RadioGroup getButtonLayout() {
        return buttonLayout;
    }

    private interface OnButtonClickListener {
        void onButtonClick(int position);
    }

    static class CustomHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the view alive.
         */
        private final WeakReference<FragmentsPagerController> controller;

        CustomHandler(FragmentsPagerController controller){
            this.controller = new WeakReference<FragmentsPagerController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // setChecked does not fire the click listener, so position 0 is shown by a direct
            // call.
            if(msg.what == 0){
                ((RadioButton)controller.get().getButtonLayout().getChildAt(0)).setChecked(true);
                controller.get().onButtonClickListener.onButtonClick(0);
            }
        }
    }

}
