/*
 * Robolectric tests that build the touch panel's device page and drive its toggle widgets by
 * click, long press and raw touch events. Each test checks the system settings, voice-call volume,
 * battery broadcasts and started activities that the widgets read or change. Tests write system
 * state before the first widget lookup, so the page is built against that state. The widget's top
 * drawable id stands for its shown state.
 */
package com.selnenix.smarttoucher.toucher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ControlSink;
import com.selnenix.smarttoucher.toucher.panels.TouchDevicePanel;
import com.selnenix.smarttoucher.toucher.ui.PanelController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToggleWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    private TouchDevicePanel panel;
    private View page;

    @After
    public void tearDown() {
        // PanelController is a process-wide singleton, so its state is released after each test to
        // keep it from carrying into the next.
        PanelController.getInstance().release();
    }

    /** The touch panel's device page, as the panel builds it. */
    private ToggleWidget widget(int id) {
        // The page is built only on the first lookup and then reused, so every widget in a test
        // belongs to the one panel that onRelease later tears down.
        if (page == null) {
            panel = new TouchDevicePanel(app);
            page = panel.createView(null);
            // Running the main looper's pending work lets the widgets apply their initial state
            // before anything is asserted.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (ToggleWidget) page.findViewById(id);
    }

    private static int icon(ToggleWidget widget) {
        // Index 1 of the compound drawables is the top one; the shadow gives the resource it was
        // created from, so tests compare drawable ids.
        return shadowOf(widget.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /**
     * With the scale fixed at 100, the level reads directly as a percentage, so level 57 is shown
     * as "57%".
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void brightnessWidgetStepsTheLevelAndDimsThePanel() {
        final List<Float> dims = new ArrayList<>();
        // The listener records each brightness value sent to the panel, so the dimming sequence
        // can be checked after the loop.
        PanelController.getInstance().registerListener(new ControlSink() {
            public void setBrightness(float brightness) { dims.add(brightness); }
            public void showPrompt(String title) { }
            public void hidePanel(boolean animate) { }
            public boolean isClickEnabled() { return false; }
            public void showPanel(boolean animate) { }
        });
        // Manual mode at level 15 is the start state, which the widget shows with the _20 icon.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 15);
        ToggleWidget brightness = widget(R.id.toucher_toggle_brightness);
        assertEquals(R.drawable.touch_toggle_brightness_20, icon(brightness));
        assertEquals("Brightness", brightness.getText().toString());

        // level written, mode, icon
        int[][] steps = {{100, 0, R.drawable.touch_toggle_brightness_100}, {255, 0, R.drawable.touch_toggle_brightness_255},
                {255, 1, R.drawable.touch_toggle_brightness_auto}, {20, 0, R.drawable.touch_toggle_brightness_20}};
        // Each click moves one step: 15 to 100, 100 to 255, 255 to auto (the level stays 255 and
        // the mode becomes 1), then auto back to manual 20.
        for (int[] step : steps) {
            brightness.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(step[0], Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
            assertEquals(step[1], Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
            assertEquals(step[2], icon(brightness));
        }
        // Dims are the level over 255, so the expected values are 100/255, 1 and 20/255. The auto
        // step adds no entry, so four clicks give three values.
        assertEquals(List.of(100 / 255f, 1f, 20 / 255f), dims);

        // An outside write of 60 must update the icon once the looper idles; 60 shows the _100
        // icon.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 60);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.touch_toggle_brightness_100, icon(brightness));
    }

    @Test
    public void deviceWidgetsShowTheirStateActAndLetGoOnRelease() {
        // The receiver count taken before the page exists is the baseline that release must return
        // to.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        // The broadcast is sticky, so the battery widget sees level 57 when it registers.
        app.sendStickyBroadcast(battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The voice-call volume starts at 3; two ups and one down should leave it at 4.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);

        ToggleWidget battery = widget(R.id.toucher_toggle_battery);
        assertEquals("57%", battery.getText().toString());
        assertEquals(R.drawable.touch_toggle_battery_no_charged, icon(battery));
        // Charging status replaces the percentage text with "Charging".
        app.sendBroadcast(battery(60, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Charging", battery.getText().toString());
        assertEquals(R.drawable.touch_toggle_battery_charging, icon(battery));
        battery.performClick();
        assertEquals("android.intent.action.POWER_USAGE_SUMMARY", shadowOf(app).getNextStartedActivity().getAction());

        ToggleWidget haptic = widget(R.id.toucher_toggle_haptic);
        assertEquals(R.drawable.touch_toggle_haptic_feedback_off, icon(haptic));
        haptic.performClick();
        assertEquals(1, Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0));
        assertEquals(R.drawable.touch_toggle_haptic_feedback_on, icon(haptic));
        Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.touch_toggle_haptic_feedback_off, icon(haptic));

        ToggleWidget up = widget(R.id.toucher_toggle_volume_up);
        assertEquals("Volume up", up.getText().toString());
        up.performClick();
        up.performClick();
        widget(R.id.toucher_toggle_volume_down).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        // long press: the widget's settings screen (brightness and flashlight have none)
        Object[][] screens = {{R.id.toucher_toggle_brightness, null}, {R.id.toucher_toggle_flashlight, null},
                {R.id.toucher_toggle_battery, "android.intent.action.POWER_USAGE_SUMMARY"},
                {R.id.toucher_toggle_haptic, Settings.ACTION_SOUND_SETTINGS},
                {R.id.toucher_toggle_volume_down, Settings.ACTION_SOUND_SETTINGS}};
        // getNextStartedActivity consumes the intent, so each pass sees only its own start, or
        // null when the widget opens nothing.
        for (Object[] s : screens) {
            widget((Integer) s[0]).performLongClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(s[1], started == null ? null : started.getAction());
        }

        // After release, receivers must be back at the baseline count and no observer may remain
        // on the haptic setting.
        panel.onRelease();
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
        assertTrue(shadowOf(cr).getContentObservers(Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED)).isEmpty());

        // A widget whose toggle is cleared takes a tap and a long press without acting.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(page);
        haptic.setToggle(null);
        // A hold of 0 ms is a tap, and a hold of 1000 ms outlasts the long-press timeout. The page
        // must be attached to an activity for the touches to reach the widget.
        for (long hold : new long[] {0, 1000}) {
            long t = SystemClock.uptimeMillis();
            haptic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // Advancing the clock lets the pending long-press check run while the finger is down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
            haptic.dispatchTouchEvent(MotionEvent.obtain(t, t + hold, MotionEvent.ACTION_UP, 5, 5, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The haptic setting stays 0 and no activity starts, which shows that neither the tap nor
        // the long press acted.
        assertEquals(0, Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
