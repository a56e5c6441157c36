/*
 * Custom view that draws one dot per page of an attached ViewPager, spaced evenly around the
 * horizontal centre and centred vertically. setPager must be called before anything is drawn; it
 * registers a page listener that redraws on every page change, and notifyDataSetChanged redraws
 * when the page count may have changed. The height is measured from the dot diameter plus padding,
 * and the width comes from the parent.
 */
package com.alreto.android.lastradaDelVino.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.alreto.android.lastradaDelVino.R;

/**
 * A row of dots, one for each page of the pager, centred; the current page's dot is coloured.
 */
public class PagerIndicator extends View {

    private ViewPager mPager;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mSpacing;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius 4dp and spacing 16dp are converted to pixels; for example, at density 2 the dots
        // have radius 8px and their centres are 32px apart.
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpacing = 16 * density;
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    /**
     * Redraws for the pager's current adapter, e.g. after one is set.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the parent's height when it is exact, caps the dot diameter plus
        // vertical padding when the parent gives a maximum, and otherwise uses that value as is.
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        int count = mPager.getAdapter().getCount();
        int current = mPager.getCurrentItem();
        // Centres the span from the first dot centre to the last; for example, width 200 with 3
        // pages and spacing 32 gives startX 68, so the dots sit at 68, 100 and 132. Horizontal
        // padding is not taken into account.
        float startX = (getWidth() - (count - 1) * mSpacing) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == current ? getResources().getColor(R.color.primary_color) : Color.LTGRAY);
            canvas.drawCircle(startX + i * mSpacing, y, mRadius, mPaint);
        }
    }
}
