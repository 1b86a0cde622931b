/*
 * Drives the horizontal ViewPager and the VerticalViewPager with touch sequences, setCurrentItem
 * calls and adapter swaps, then checks the current item, the scroll offset, where pages sit and
 * which callbacks fire. Each test builds a pager and attaches a Pages adapter, plus an Events
 * listener when callbacks matter. It then calls layout, so every asserted scroll value is a
 * multiple of a fixed page size. The swipe helper sends its events through dispatchTouchEvent, so
 * both the intercept path and the touch path run. Tests compare the string logs of Pages and
 * Events in full, so the order and number of entries matter.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerTest {
    /**
     * Robolectric's application context, used for the pager and for every page TextView.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Pages are TextViews; like ShortcutPagerAdapter it may add each page at child index 0. */
    static class Pages extends PagerAdapter {
        /**
         * Each page view is built once in the constructor and returned from instantiateItem as its
         * own item object, so isViewFromObject can compare by identity and tests can read page
         * positions straight from this list.
         */
        final List<View> views = new ArrayList<>();
        /**
         * Records only destroyItem calls, as "destroy <position>" in call order; adding a page is
         * not logged.
         */
        final List<String> log = new ArrayList<>();
        /**
         * When true each new page is inserted at child index 0, so the children end up in the
         * reverse of page order.
         */
        final boolean atFront;

        Pages(Context context, int count, boolean atFront) {
            this.atFront = atFront;
            for (int i = 0; i < count; i++) {
                TextView t = new TextView(context);
                t.setText("page " + i);
                views.add(t);
            }
        }

        @Override public int getCount() { return views.size(); }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // Appending keeps child order equal to the order pages were instantiated; inserting at
            // 0 reverses it, which is how the tests show that placement follows the page number
            // and not the child index.
            container.addView(views.get(position), atFront ? 0 : container.getChildCount());
            return views.get(position);
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            log.add("destroy " + position);
            // The item object is the view itself, so removing it undoes the addView from
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
    }

    /**
     * Keeps the raw numbers the pager passes, as "state <n>" and "selected <n>", next to collapsed
     * scroll entries.
     */
    static class Events implements OnPageChangeListener {
        final List<String> log = new ArrayList<>();
        @Override public void onPageScrollStateChanged(int state) { log.add("state " + state); }
        @Override public void onPageScrolled(int position, float offset, int px) {
            // A run of consecutive onPageScrolled calls is logged as a single "scrolled", so the
            // expected lists do not depend on how many scroll steps a drag or settle produces; a
            // state change or selection in between starts a new entry.
            if (log.isEmpty() || !log.get(log.size() - 1).equals("scrolled")) log.add("scrolled");
        }
        @Override public void onPageSelected(int position) { log.add("selected " + position); }
    }

    /**
     * Measures with EXACTLY specs and places the view at the origin, giving it the fixed w by h
     * size that the scroll and page-position assertions are multiples of.
     */
    static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /** DOWN, two MOVEs (the first past the 16 px slop) and UP, through dispatchTouchEvent. */
    static void swipe(View v, float x0, float y0, float x1, float y1) {
        // The down time stays 0 for the whole gesture, while the event times step by 10 ms.
        long t = 0;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE,
                (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void swipesAndSetCurrentItemMoveThePageAndTellTheListener() {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new Pages(context, 3, false));
        Events events = new Events();
        pager.setOnPageChangeListener(events);
        // Layout runs after the adapter and the listener are set; at 300 px wide, each page is 300
        // px of scrollX.
        layout(pager, 300, 100);

        // A 130 px drag to the left is more than a third of 300, so the pager moves to page 1 and
        // settles at 1 × 300 = 300; the 5 px vertical drift does not stop it.
        swipe(pager, 250, 50, 120, 55);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(300, pager.getScrollX());
        // A drag that lands on a new page must produce exactly this sequence: a state change,
        // scrolling, the selection, more scrolling and a final state change.
        assertEquals(Arrays.asList("state 1", "scrolled", "selected 1", "scrolled", "state 0"), events.log);

        // A drag shorter than a third of the width springs back.
        events.log.clear();
        // A 60 px drag to the right is under the 100 px third, so the page and scroll stay at 1
        // and 300 and no selection is logged.
        swipe(pager, 100, 50, 160, 50);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(300, pager.getScrollX());
        assertEquals(Arrays.asList("state 1", "scrolled", "state 0"), events.log);

        // Back to page 0 by a swipe to the right; no page before 0.
        swipe(pager, 50, 50, 200, 50);
        // The first 150 px swipe to the right reaches page 0; this second one hits the start, and
        // page 0 and scroll 0 must stay as they are.
        swipe(pager, 50, 50, 200, 50);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pager.getScrollX());

        events.log.clear();
        // The jump from 0 to 2 skips page 1, and the repeated call for the page that is already
        // current must add nothing to the log.
        pager.setCurrentItem(2);
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        // 2 × 300. The move is complete by the time setCurrentItem returns, and it logs no state
        // entries.
        assertEquals(600, pager.getScrollX());
        assertEquals(Arrays.asList("selected 2", "scrolled"), events.log);

        // With the listener cleared, a real page change must produce no callbacks, so the old log
        // stays as it was.
        pager.setOnPageChangeListener(null);
        pager.setCurrentItem(0);
        assertEquals(Arrays.asList("selected 2", "scrolled"), events.log);
    }

    @Test
    public void newAdapterReplacesTheOldPages() {
        ViewPager pager = new ViewPager(context);
        Pages old = new Pages(context, 3, false);
        pager.setAdapter(old);
        layout(pager, 300, 100);
        // Leaves the old adapter on page 2, so the swap must also reset the current item and the
        // scroll.
        pager.setCurrentItem(2);

        Pages fresh = new Pages(context, 2, true);
        // The new adapter inserts at the front, so after layout its page 1 is child 0.
        pager.setAdapter(fresh);
        layout(pager, 300, 100);
        assertSame(fresh, pager.getAdapter());
        // All three old pages are destroyed in page order.
        assertEquals(Arrays.asList("destroy 0", "destroy 1", "destroy 2"), old.log);
        // Only the two new pages remain as children.
        assertEquals(2, pager.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pager.getScrollX());
        // Pages sit by their page number, not by child index (page 1 is child 0 here).
        assertEquals(0, fresh.views.get(0).getLeft());
        // Page 1 is placed one page width to the right even though it is the first child.
        assertEquals(300, fresh.views.get(1).getLeft());
        assertEquals(300, fresh.views.get(1).getWidth());
    }

    @Test
    public void verticalPagerPagesAlongY() {
        VerticalViewPager pager = new VerticalViewPager(context);
        Pages pages = new Pages(context, 3, true);
        pager.setAdapter(pages);
        // A tall layout: pages stack 300 px apart along Y, so page 1's top is 300.
        layout(pager, 100, 300);
        assertEquals(300, pages.views.get(1).getTop());

        // A 130 px upward drag, past a third of 300, moves to page 1 at scrollY 300; the 5 px
        // sideways drift is ignored.
        swipe(pager, 50, 250, 55, 120);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(300, pager.getScrollY());
        // 60 px down is under the 100 px third, so the pager springs back to page 1.
        swipe(pager, 50, 100, 50, 160);
        assertEquals(1, pager.getCurrentItem());
        // A sideways drag does not page.
        swipe(pager, 250, 150, 20, 150);
        assertEquals(1, pager.getCurrentItem());

        // The out-of-range target is clamped to the last page, 2, at scrollY 2 × 300 = 600.
        pager.setCurrentItem(5);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(600, pager.getScrollY());

        // No layout follows this swap, yet the old pages must be destroyed and the current item
        // reset.
        pager.setAdapter(new Pages(context, 1, false));
        assertEquals(Arrays.asList("destroy 0", "destroy 1", "destroy 2"), pages.log);
        assertEquals(1, pager.getChildCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
