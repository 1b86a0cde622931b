package com.selnenix.smarttoucher.customcontrol.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.selnenix.smarttoucher.cc.panel.item.PanelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnderlinePageIndicatorTest {

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void barFollowsThePagerAndFades() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager pager = new ViewPager(activity);
        UnderlinePageIndicator indicator = new UnderlinePageIndicator(activity);
        root.addView(pager, new LinearLayout.LayoutParams(300, 100));
        root.addView(indicator, new LinearLayout.LayoutParams(300, 10));
        activity.setContentView(root);

        assertThrows(IllegalStateException.class, () -> indicator.setViewPager(pager));
        pager.setAdapter(new ViewPagerTest.Pages(activity, 3, false));
        indicator.setViewPager(pager);
        shadowOf(Looper.getMainLooper()).idle();

        // One third of the width under page 0.
        Bitmap b = draw(indicator);
        assertEquals(0xFF, b.getPixel(50, 5) >>> 24);
        assertEquals(0, b.getPixel(150, 5) >>> 24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, draw(indicator).getPixel(50, 5) >>> 24);

        // A swipe shows the bar again under the new page, and it fades once the pager stops.
        ViewPagerTest.swipe(pager, 250, 50, 120, 50);
        b = draw(indicator);
        assertEquals(0, b.getPixel(50, 5) >>> 24);
        assertEquals(0xFF, b.getPixel(150, 5) >>> 24);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, draw(indicator).getPixel(150, 5) >>> 24);

        // A new adapter starts again at page 0; a drag shows the bar again under the pager's scroll.
        pager.setAdapter(new ViewPagerTest.Pages(activity, 2, false));
        indicator.setViewPager(pager);
        shadowOf(Looper.getMainLooper()).idle();
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 175, 50, 0));
        b = draw(indicator);
        // 75 px of 300 is a quarter page: the half-width bar runs from 37 to 187.
        assertEquals(0, b.getPixel(30, 5) >>> 24);
        assertEquals(0xFF, b.getPixel(180, 5) >>> 24);
    }

    @Test
    public void textBarsAndSlideTextDrawWithShortOrNoText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PanelView cell = new PanelView(context); // its bar still shows the layout's "-"
        ProgressTextBar bar = new ProgressTextBar(context); // no text attribute
        SlideText slide = new SlideText(context);
        for (View v : new View[] {cell, bar, slide}) {
            v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 300, 40);
        }
        // Off the main thread, so a text sizing loop that never ends fails here instead of hanging.
        Thread t = new Thread(() -> draw(cell));
        t.setDaemon(true);
        t.start();
        t.join(20000);
        assertFalse(t.isAlive());
        draw(slide);
        // Half the bar is filled at the default progress of 50.
        Bitmap b = draw(bar);
        assertEquals(0xFF, b.getPixel(1, 1) >>> 24);
        assertEquals(0, b.getPixel(298, 1) >>> 24);
    }
}
