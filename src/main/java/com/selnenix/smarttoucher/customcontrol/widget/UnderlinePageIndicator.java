/*
 * Draws the bar for a ViewPager it listens to: setViewPager makes it the pager's one page
 * listener, onPageScrolled moves the bar and arms or cancels the fade, and onDraw places it from
 * currentPage plus positionOffset.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar one page wide (width / page count) under the pager's current page. It follows the
 * scroll and, when fades is set, fades out once the pager stops.
 */
public class UnderlinePageIndicator extends View implements OnPageChangeListener
{
    boolean fades = true;

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    int fadeStep = 51;

    Runnable fadeRunnable = new FadeRunnable(this);

    private int fadeDelay = 300;

    private ViewPager viewPager;

    private int scrollState;

    private int currentPage;

    private float positionOffset;

    public UnderlinePageIndicator(Context context)
    {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(0xFF33B5E5);
    }

    /**
     * Throws unless the pager already has an adapter, and the old pager's listener is cleared
     * first. Passing the same pager again only resyncs the page and re-arms the fade.
     */
    public void setViewPager(ViewPager vp)
    {
        if (viewPager != vp)
        {
            if (viewPager != null)
                viewPager.setOnPageChangeListener(null);
            if (vp.getAdapter() == null)
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            viewPager = vp;
            viewPager.setOnPageChangeListener(this);
        }
        currentPage = viewPager.getCurrentItem();
        positionOffset = 0;
        invalidate();
        if (fades)
            postDelayed(new StartFadeRunnable(this), fadeDelay);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
        currentPage = position;
        positionOffset = offset;
        if (fades)
        {
            // A nonzero pixel offset means the pager is between pages, so a pending fade is
            // cancelled and the bar made opaque; at 0 the fade is posted after fadeDelay ms.
            if (offsetPixels > 0)
            {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(255);
            }
            else
            {
                postDelayed(fadeRunnable, fadeDelay);
            }
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position)
    {
        // ViewPager.snapTo calls this before resetting the state to 0, so after a drag it is
        // skipped and onPageScrolled sets the page.
        if (scrollState == 0)
        {
            currentPage = position;
            positionOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (viewPager == null)
            return;
        int count = viewPager.getAdapter().getCount();
        if (count == 0)
            return;
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // With 300 px, no padding and 3 pages, each page is 100 px; page 1 at offset 0.5 puts the
        // bar's left edge at 150.
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(),
                paint);
    }
}
