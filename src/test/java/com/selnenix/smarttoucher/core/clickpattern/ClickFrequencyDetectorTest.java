/*
 * Feeds ACTION_DOWN events with chosen event times into ClickFrequencyDetector and records each
 * boolean it reports. Three touches inside one second report true; the false report comes between
 * 2.9 s and 3.1 s of looper time later. In the second test every three consecutive touches span
 * more than a second (0 to 1700, 600 to 2800), so nothing is reported.
 */
package com.selnenix.smarttoucher.core.clickpattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickFrequencyDetectorTest {
    private final List<Boolean> reports = new ArrayList<>();
    private final ClickFrequencyDetector detector = new ClickFrequencyDetector(RuntimeEnvironment.getApplication(), reports::add);

    private void touchAt(long time) {
        // Only the event time varies; the down time stays 0 for every event.
        detector.onTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void threeTouchesWithinASecondStartTheBurstAndQuietEndsIt() {
        touchAt(0);
        touchAt(400);
        assertEquals(0, reports.size());
        touchAt(900);
        assertEquals(1, reports.size());
        assertEquals(true, reports.get(0));

        // idleFor advances the main looper's fake clock, running the delayed task that ends the
        // burst once it is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(1, reports.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(false, reports.get(1));
    }

    @Test
    public void touchesSpreadOverMoreThanASecondAreNoBurst() {
        touchAt(0);
        touchAt(600);
        touchAt(1700);
        touchAt(2800);
        assertEquals(0, reports.size());
    }
}
