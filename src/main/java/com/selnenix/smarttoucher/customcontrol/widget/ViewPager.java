/*
 * Lays every adapter page side by side, one padded width each, and drives a single
 * OnPageChangeListener from scrolls and touches. setAdapter destroys the old pages and
 * instantiates all the new ones at once; onLayout positions children by their ItemInfo position.
 * onInterceptTouchEvent and onTouchEvent share downX, downY and dragging: startDrag enters scroll
 * state 1, moves go through pageScrolled, and release calls snapTo, which reports the selected
 * page, scrolls there and returns to state 0.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Horizontal pager: every page of the adapter is made at once and laid side by side, one width
 * each. A drag past a third of the width snaps to the next or previous page, a shorter one snaps
 * back.
 */
public class ViewPager extends ViewGroup
{
    PagerAdapter adapter;

    /**
     * ItemInfo of every page made by the adapter, in page order.
     */
    ArrayList items = new ArrayList();

    int curItem;

    private OnPageChangeListener listener;

    private int scrollState;

    private int touchSlop;

    private float downX;

    private float downY;

    private boolean dragging;

    public ViewPager(Context context)
    {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The old adapter's pages are destroyed first, then every page of the new one is made and
     * page 0 shown.
     */
    public void setAdapter(PagerAdapter a)
    {
        if (adapter != null)
        {
            adapter.startUpdate(this);
            for (int i = 0; i < items.size(); i++)
            {
                ItemInfo ii = (ItemInfo) items.get(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
        }

        adapter = a;
        curItem = 0;
        scrollTo(0, 0);

        // Every page is instantiated here, whatever the scroll state; with a 0-count adapter items
        // stays empty and no primary item is set.
        adapter.startUpdate(this);
        for (int i = 0; i < adapter.getCount(); i++)
        {
            ItemInfo ii = new ItemInfo();
            ii.position = i;
            ii.object = adapter.instantiateItem(this, i);
            items.add(ii);
        }
        if (!items.isEmpty())
            adapter.setPrimaryItem(this, curItem, ((ItemInfo) items.get(curItem)).object);
        adapter.finishUpdate(this);
        requestLayout();
    }

    public PagerAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * One listener only; null removes it.
     */
    public void setOnPageChangeListener(OnPageChangeListener l)
    {
        listener = l;
    }

    public int getCurrentItem()
    {
        return curItem;
    }

    /**
     * Jumps to the page at once; onPageSelected is called only when the page changes.
     */
    public void setCurrentItem(int item)
    {
        if (items.isEmpty())
            return;
        snapTo(item);
    }

    void setScrollState(int state)
    {
        // Repeated states are not reported, so the listener hears only changes, such as 1 once per
        // drag.
        if (scrollState != state)
        {
            scrollState = state;
            if (listener != null)
                listener.onPageScrollStateChanged(state);
        }
    }

    ItemInfo infoForChild(View child)
    {
        for (int i = 0; i < items.size(); i++)
        {
            ItemInfo ii = (ItemInfo) items.get(i);
            if (adapter.isViewFromObject(child, ii.object))
                return ii;
        }
        return null;
    }

    private void pageScrolled(int x)
    {
        scrollTo(x, 0);
        int width = getWidth();
        // Example: a width of 400 and x of 500 report page 1, offset 0.25 and 100 pixels. Nothing
        // is reported before the first layout, while the width is 0.
        if (listener != null && width > 0)
            listener.onPageScrolled(x / width, (x % width) / (float) width, x % width);
    }

    private void snapTo(int item)
    {
        item = Math.max(0, Math.min(item, items.size() - 1));
        // changed is taken before curItem is overwritten, so onPageSelected fires only for a real
        // page change and before the scroll events for that page.
        boolean changed = item != curItem;
        curItem = item;
        if (changed && listener != null)
            listener.onPageSelected(item);
        pageScrolled(item * getWidth());
        // Called last, so after a drag listeners see onPageSelected and onPageScrolled while the
        // state is still 1.
        setScrollState(0);
    }

    private void startDrag(MotionEvent ev)
    {
        float dx = Math.abs(ev.getX() - downX);
        // Only a horizontal move beyond the touch slop and larger than the vertical one starts a
        // drag, leaving vertical gestures to children or a parent.
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY))
        {
            dragging = true;
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize(0, spec) gives the spec's size for AT_MOST and EXACTLY, and 0 when
        // unspecified; children are forced to the size inside the padding.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null)
            {
                // Pages step by the full width r - l: with a width of 400, page 3's left is 1200
                // plus the left padding.
                int left = ii.position * width + getPaddingLeft();
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
        scrollTo(curItem * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            startDrag(ev);
            break;
        }
        // True once dragging, which takes the rest of the gesture from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (items.isEmpty())
            return false;
        int width = getWidth();
        switch (ev.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            startDrag(ev);
            if (dragging)
            {
                // Scroll tracks the finger from the current page: dragging left 150 px on page 1
                // with a width of 400 gives 550, clamped to 0..(pages-1)*width.
                int x = curItem * width + (int) (downX - ev.getX());
                pageScrolled(Math.max(0, Math.min(x, (items.size() - 1) * width)));
            }
            break;
        case MotionEvent.ACTION_UP:
            if (dragging)
            {
                // With a width of 600, a drag more than 200 px forward from the current page moves
                // to the next page, more than 200 px back to the previous; otherwise it snaps
                // back.
                int moved = getScrollX() - curItem * width;
                if (moved > width / 3)
                    snapTo(curItem + 1);
                else if (moved < -width / 3)
                    snapTo(curItem - 1);
                else
                    snapTo(curItem);
            }
            dragging = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            // Cancel always snaps back to the current page, which also resets the state to 0.
            if (dragging)
                snapTo(curItem);
            dragging = false;
            break;
        }
        return true;
    }
}
