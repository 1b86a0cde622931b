/*
 * Drives the quiet-hours picker through its hour and minute WheelViews and checks the from/to
 * labels and the stored times. One pair of wheels edits either the start or the end time, and
 * clicking the to row switches it to the end time. Stored times use an unpadded H:m form; the
 * labels pad the hour with a space and give the minute two digits.
 */
package com.selnenix.smarttoucher.dnd;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.dnd.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SilentTimeSetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_MULTI_PROCESS);

    /**
     * Down, one move straight to toY, then up, all at the same timestamp and at x = 10, so the
     * wheel sees the whole distance as a single move.
     */
    private static void drag(WheelView wheel, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, toY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void wheelsSetTheQuietHoursAndBackStoresThem() {
        SilentTimeSet a = Robolectric.buildActivity(SilentTimeSet.class).setup().get();
        WheelView hour = (WheelView) a.findViewById(R.id.alarmHour);
        WheelView mins = (WheelView) a.findViewById(R.id.alarmMins);
        TextView from = (TextView) a.findViewById(R.id.time_start_tv);
        TextView to = (TextView) a.findViewById(R.id.time_end_tv);
        // With empty preferences the hour wheel opens on the start hour 22, and the end label
        // reads 7:00.
        assertEquals(22, hour.getCurrentItem());
        assertEquals(app.getString(R.string.silent_set_time_to, "  7:00"), to.getText().toString());

        hour.setCurrentItem(21);
        assertEquals(app.getString(R.string.silent_set_time_from, "21:00"), from.getText().toString());

        // Switching to the end time loads its hour, 7, into the hour wheel.
        a.findViewById(R.id.silent_time_to_ll).performClick();
        assertEquals(7, hour.getCurrentItem());
        // 30 wraps past 23 to 30 − 24 = 6.
        hour.setCurrentItem(30);
        assertEquals(6, hour.getCurrentItem());
        // One wheel item is 40 dp tall, converted to pixels with the screen density.
        float item = 40 * app.getResources().getDisplayMetrics().density;
        // Dragging down one item from minute 0 wraps to 59; dragging up two and a half items gives 1.
        drag(mins, 100, 100 + item);
        assertEquals(59, mins.getCurrentItem());
        // From 59, the two whole items wrap 59 → 0 → 1, and the half item adds no third step.
        drag(mins, 300, 300 - 2.5f * item);
        assertEquals(app.getString(R.string.silent_set_time_to, "  6:01"), to.getText().toString());

        // Back must save both times in unpadded H:m form: 21:00 as "21:0" and 6:01 as "6:1".
        a.onBackPressed();
        assertEquals("21:0", prefs.getString("time_start", null));
        assertEquals("6:1", prefs.getString("time_end", null));
    }

    @Test
    public void leavingByHomeKeepsTheEdit() {
        org.robolectric.android.controller.ActivityController<SilentTimeSet> c = Robolectric.buildActivity(SilentTimeSet.class).setup();
        ((WheelView) c.get().findViewById(R.id.alarmHour)).setCurrentItem(21);
        // After a full leave-and-return cycle the edited hour must still be on screen and already
        // stored by the time the activity resumes.
        c.pause().stop().restart().start().resume();
        assertEquals(app.getString(R.string.silent_set_time_from, "21:00"),
                ((TextView) c.get().findViewById(R.id.time_start_tv)).getText().toString());
        assertEquals("21:0", prefs.getString("time_start", null));
    }
}
