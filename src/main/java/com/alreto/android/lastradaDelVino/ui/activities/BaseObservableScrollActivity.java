/*
 * Turns a scroll-view screen into a parallax header layout. As the ObservableScrollView reports
 * scroll offsets, the toolbar background fades in, the image pager slides at half speed, and a
 * floating action button rides the header edge and scales out once scrolled past. onCreate
 * inflates the subclass layout, then initControls looks up the shared views and registers this
 * activity as the scroll callback, so subclasses can use the view fields right after
 * super.onCreate. Header height, toolbar height, FAB margin and the latest scroll offset are
 * fields shared by onScrollChanged and the FAB layout listener.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.ui.view.PagerIndicator;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.melnykov.fab.FloatingActionButton;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public abstract class BaseObservableScrollActivity extends BaseActivity implements ObservableScrollViewCallbacks {

    /**
     * Height of the parallax header in pixels, which is also the scroll distance over which the
     * toolbar fades from transparent to opaque.
     */
    private int mParallaxImageHeight;
    private int mToolbarHeight;
    /**
     * Last scroll offset, read by the FAB layout listener so a re-placed FAB matches the current
     * scroll.
     */
    private int mCurrentScroll;

    protected ObservableScrollView scrollView;
    protected ViewPager mViewPager;
    protected PagerIndicator mPagerIndicator;

    protected FloatingActionButton mFab;
    private int mFabBottomMargin;

    protected TextView mContent;
    protected TextView imageIsNotAvailableView;

    /**
     * Page indices for a details pager; they must match the order of titles in a subclass's pager
     * adapter.
     */
    protected final int DESCRIPTION_FRAG_ID = 0;
    protected final int CONTACT_FRAG_ID = 1;
    protected final int MAP_FRAG_ID = 2;

    /**
     * Tracks the FAB's scaled state so showFab and hideFab start an animation only on a change,
     * not on each scroll event.
     */
    private boolean mFabIsShown = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initControls looks up views.
        setContentView(getContentViewResource());
        initControls();
    }

    protected abstract int getContentViewResource();

    /**
     * The layout must contain the toolbar, pager, content, image-not-available and scroll views,
     * while the pager indicator and the FAB are null-checked where used.
     */
    protected void initControls() {

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        mToolbarHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
        mFabBottomMargin = getResources().getDimensionPixelOffset(R.dimen.fab_bottom_margin);

        mFab = (FloatingActionButton) findViewById(R.id.fab);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mContent = (TextView) findViewById(R.id.content);
        imageIsNotAvailableView = (TextView) findViewById(R.id.image_is_not_available);
        mPagerIndicator = (PagerIndicator) findViewById(R.id.pager_indicator);
        if(mPagerIndicator != null) {
            mPagerIndicator.setPager(mViewPager);
        }

        // Starts the toolbar fully transparent so it shows over the header image until scrolling
        // fades it in.
        setBackgroundAlpha(toolbar, 0, getResources().getColor(R.color.primary_color));

        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView.setScrollViewCallbacks(this);
    }

    protected void setBackgroundAlpha(View view, float alpha, int baseColor) {
        // Clamps alpha to 0..1, scales it to 0..255 and shifts it into the top byte; for example
        // 0.5 gives (int) 127.5 = 127, that is 0x7F000000.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        // Drops the base color's own alpha so only the computed one applies.
        int rgb = 0x00ffffff & baseColor;
        view.setBackgroundColor(a + rgb);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        mCurrentScroll = scrollY;
        int baseColor = getResources().getColor(R.color.primary_color);
        // Fraction of the header scrolled past: with a 300 px header, scrollY 150 gives 1 -
        // 150/300 = 0.5 and scrollY 300 or more gives 1, while a negative overscroll gives below
        // 0, which setBackgroundAlpha clamps to 0.
        float alpha = 1 - (float) Math.max(0, mParallaxImageHeight - scrollY) / mParallaxImageHeight;

        setBackgroundAlpha(toolbar, alpha, baseColor);
        // Moving the pager down by half the scroll makes it scroll up at half speed, the parallax
        // effect, and integer division drops an odd pixel.
        ViewHelper.setTranslationY(mViewPager, scrollY / 2);

        if(mFab != null) {

            // Translate FAB
            int maxFabTranslationY = mParallaxImageHeight + mFabBottomMargin - mFab.getHeight() / 2;
            int minFabTranslationY = mToolbarHeight + mFabBottomMargin - mFab.getHeight() / 2;
            // Follows the header's bottom edge minus half the FAB, clamped between the toolbar and
            // the header bottom. With header 300, margin 16, FAB 56 and toolbar 56, max is 288 and
            // min is 44, so scrollY 100 gives 188 while scrollY 400 gives -112, which clamps to
            // 44.
            int targetFabTranslationY = Math.max(minFabTranslationY, Math.min(maxFabTranslationY, -scrollY + mParallaxImageHeight + mFabBottomMargin - mFab.getHeight() / 2));

            ViewHelper.setTranslationY(mFab, targetFabTranslationY);

            // Show/hide FAB
            if (scrollY < maxFabTranslationY / 2) {
                showFab();

            } else {
                hideFab();
            }

        }

    }


    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }



    /**
     * Attaches the click listener, then places the FAB at the header edge for the current scroll
     * and makes it visible. Placement waits for a layout pass because the FAB's height is 0 until
     * it is measured.
     */
    protected void setFloatButton(int buttonImage, final View.OnClickListener onClickListener) {

        if (mFab != null) {

            mFab.setOnClickListener(onClickListener);
            final ViewTreeObserver observer = mFab.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Same formula as the target in onScrollChanged, without the clamping.
                    ViewHelper.setTranslationY(mFab, mParallaxImageHeight - mCurrentScroll + mFabBottomMargin - mFab.getHeight() / 2);
                    mFab.setVisibility(View.VISIBLE);

                }
            });

        }
    }

    private void showFab() {
        if (!mFabIsShown) {
            // Cancels any running scale animation first so a hide still in progress does not
            // finish after this show.
            ViewPropertyAnimator.animate(mFab).cancel();
            ViewPropertyAnimator.animate(mFab).scaleX(1).scaleY(1).setDuration(200).start();
            mFabIsShown = true;
        }
    }

    private void hideFab() {
        if (mFabIsShown) {
            ViewPropertyAnimator.animate(mFab).cancel();
            ViewPropertyAnimator.animate(mFab).scaleX(0).scaleY(0).setDuration(200).start();
            mFabIsShown = false;
        }
    }
}
