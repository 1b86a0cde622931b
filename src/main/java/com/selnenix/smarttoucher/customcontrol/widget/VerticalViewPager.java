/*
 * Stacks the adapter's pages vertically, one padded height each, and scrolls between them by
 * touch. setAdapter destroys the old pages and calls populate, which instantiates the missing
 * pages and marks curItem as the primary item. onLayout places each child by its ItemInfo position
 * and scrolls to curItem. onInterceptTouchEvent and onTouchEvent share downX, downY and dragging:
 * startDrag sets scroll state 1 once a vertical move passes the slop, and on release snapTo picks
 * the page and posts an EndScrollRunnable.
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
 * ViewPager along y: pages are stacked one height each, and a drag past a third of the height
 * snaps to the next or previous page. It has no page listener.
 */
public class VerticalViewPager extends ViewGroup
{
    static int[] LAYOUT_ATTRS = { android.R.attr.layout_gravity };

    PagerAdapter adapter;

    /**
     * ItemInfo of every page made by the adapter, in page order.
     */
    ArrayList items = new ArrayList();

    /**
     * Index of the shown page; snapTo keeps it within 0..items.size()-1.
     */
    int curItem;

    private int scrollState;

    private int touchSlop;

    private float downX;

    private float downY;

    private boolean dragging;

    public VerticalViewPager(Context context)
    {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs)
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
        dragging = false;
        // Reset to 0 here because populate does nothing while the state is nonzero, which would
        // leave the new adapter's pages unmade.
        setScrollState(0);
        populate();
    }

    public PagerAdapter getAdapter()
    {
        return adapter;
    }

    public int getCurrentItem()
    {
        return curItem;
    }

    public void setCurrentItem(int item)
    {
        if (items.isEmpty())
            return;
        snapTo(item);
    }

    void setScrollState(int state)
    {
        scrollState = state;
    }

    /**
     * Makes the pages not made yet, then tells the adapter which page is current. Nothing is done
     * while a drag is on; EndScrollRunnable calls it again once the state is back to 0.
     */
    void populate()
    {
        if (scrollState != 0)
            return;
        adapter.startUpdate(this);
        // Starts at items.size(), so pages already made are kept and only the missing tail is
        // instantiated; a second call with an unchanged count makes nothing new.
        for (int i = items.size(); i < adapter.getCount(); i++)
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

    private void snapTo(int item)
    {
        // Clamps to the page range: with 4 pages, snapTo(5) gives 3 and snapTo(-1) gives 0. The
        // scroll jumps there at once, with no animation.
        curItem = Math.max(0, Math.min(item, items.size() - 1));
        scrollTo(0, curItem * getHeight());
        post(new EndScrollRunnable(this));
    }

    private void startDrag(MotionEvent ev)
    {
        float dy = Math.abs(ev.getY() - downY);
        // A move counts as a drag only when its vertical part exceeds both the touch slop and its
        // horizontal part, so sideways swipes stay with the children or a parent.
        if (!dragging && dy > touchSlop && dy > Math.abs(ev.getX() - downX))
        {
            dragging = true;
            // Keeps ancestors from intercepting the rest of this gesture once the pager owns it.
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(1);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new PagerLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        return generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new PagerLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        return p instanceof PagerLayoutParams && super.checkLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize(0, spec) takes the spec's size for AT_MOST and EXACTLY and 0 when
        // unspecified; each child is then forced to exactly the size inside the padding.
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
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null)
            {
                // Pages step by the full height b - t: with a height of 800, page 2's top is 1600
                // plus the top padding.
                int top = ii.position * height + getPaddingTop();
                child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
            }
        }
        // Re-applies the current page's scroll, so a size change keeps curItem in view.
        scrollTo(0, curItem * height);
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
        // Once a drag starts, the gesture is taken from the children and later events go to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (items.isEmpty())
            return false;
        int height = getHeight();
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
                // Scroll follows the finger from the current page's top: dragging up 100 px on
                // page 2 with a height of 800 gives 1700, then clamped between the first and last
                // pages.
                int y = curItem * height + (int) (downY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(y, (items.size() - 1) * height)));
            }
            break;
        case MotionEvent.ACTION_UP:
            if (dragging)
            {
                // The offset from the current page decides the snap: with a height of 900, more
                // than 300 px goes to the next page, less than -300 to the previous, anything else
                // back.
                int moved = getScrollY() - curItem * height;
                if (moved > height / 3)
                    snapTo(curItem + 1);
                else if (moved < -height / 3)
                    snapTo(curItem - 1);
                else
                    snapTo(curItem);
            }
            dragging = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            if (dragging)
                snapTo(curItem);
            dragging = false;
            break;
        }
        // Consumes every event while pages exist, so the pager keeps receiving the gesture.
        return true;
    }
}
