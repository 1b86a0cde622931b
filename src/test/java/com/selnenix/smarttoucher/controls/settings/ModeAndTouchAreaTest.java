/*
 * Robolectric tests for three settings screens reached from the home screen through the Screens
 * base's helpers (runService, open, home, window, prefs, lastBroadcast). Each test clicks a
 * choice, moves a seek bar or flips a toggle, then checks the stored preference, the broadcast
 * that was sent and, where the overlay service is running, the overlay window that changed. idle
 * runs posted work between an action and its checks.
 */
package com.selnenix.smarttoucher.controls.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.ui.DisguiseView;
import com.selnenix.smarttoucher.cc.util.DeviceUtils;
import com.selnenix.smarttoucher.dnd.DisturbSetting;
import com.selnenix.smarttoucher.path.overlay.TouchSpotView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModeAndTouchAreaTest extends Screens {
    /**
     * Prefix shared by the touch-area broadcasts, which add names such as "TOUCHABLE_SETTINGS".
     */
    private static final String ACTION = "com.selnenix.smarttoucher.action.";

    @Test
    public void pickedModeSwitchesTheRunningOverlay() throws Exception {
        // Starts the overlay service so that its windows exist; the default style shows the
        // DisguiseView strip.
        runService();
        assertNotNull(window(DisguiseView.class));
        RunningModeSettings screen = open(home(1), R.id.styleMgr);
        assertTrue(screen.stylesChoice.getChoiceView(0).isSelected());

        // Choice index 1 stores style value 2, and the service replaces the DisguiseView window
        // with a TouchSpotView.
        screen.stylesChoice.getChoiceView(1).performClick();
        idle();
        assertEquals(2, lastBroadcast("control.center.STYLE").getIntExtra("style", 0));
        assertEquals(2, prefs().getInt("control.center.style", 0));
        assertNull(window(DisguiseView.class));
        assertNotNull(window(TouchSpotView.class));

        // Picking the style already running sends nothing.
        int sent = shadowOf(app()).getBroadcastIntents().size();
        // Comparing the broadcast count before and after shows that picking the current style
        // again sends nothing.
        screen.stylesChoice.getChoiceView(1).performClick();
        assertEquals(sent, shadowOf(app()).getBroadcastIntents().size());
    }

    @Test
    public void touchAreaSettingsAreStoredAndReachTheRunningStrip() throws Exception {
        runService();
        DisguiseView strip = window(DisguiseView.class);
        // Opening this screen broadcasts atSetting true and colours the strip with
        // ctrl_disguise_bg until onPause clears it.
        TouchAreaSettings screen = open(home(1), R.id.ctrl_panel_settings);
        assertTrue(lastBroadcast(ACTION + "TOUCHABLE_AT_SETTING").getBooleanExtra("atSetting", false));
        assertEquals(app().getColor(R.color.ctrl_disguise_bg), ((ColorDrawable) strip.getBackground()).getColor());

        // Left side: stored, and the strip moves to the left edge with the centre gravity kept.
        screen.sideChoice.getChoiceView(1).performClick();
        idle();
        // The left choice stores side 3 and turns automatic side off.
        assertEquals(3, prefs().getInt("disguise_side", 0));
        assertFalse(prefs().getBoolean("disguise_auto", true));
        assertEquals(Gravity.LEFT | Gravity.CENTER, params(strip).gravity);
        // Gravity choice 0 replaces the centre with TOP, and the side bit is kept.
        screen.gravityChoice.getChoiceView(0).performClick();
        idle();
        assertEquals(Gravity.LEFT | Gravity.TOP, params(strip).gravity);

        // Width progress 50 is stored as 60, and height progress 10 is broadcast and stored as 15.
        screen.widthBar.setProgress(50);
        screen.heightBar.setProgress(10);
        idle();
        assertEquals(15, lastBroadcast(ACTION + "TOUCHABLE_SETTINGS").getIntExtra("height", 0));
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) app().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The stored width of 60 sets the strip's height: 60 percent of the screen height minus
        // the status bar height from DeviceUtils.
        assertEquals((dm.heightPixels - DeviceUtils.getStatusBarHeight(app(), 30)) * 60 / 100, params(strip).height);

        // Auto side keeps the stored side for the strip.
        screen.sideChoice.getChoiceView(0).performClick();
        idle();
        assertTrue(prefs().getBoolean("disguise_auto", false));
        // With auto on, the broadcast still carries side 3, the last stored side.
        assertEquals(3, lastBroadcast(ACTION + "TOUCHABLE_SETTINGS").getIntExtra("side", 0));

        // Each toggle starts enabled, so one click turns it off.
        toggle(screen.arrowToggle);
        toggle(screen.effectToggle);
        toggle(screen.vibrationToggle);
        idle();
        assertFalse(prefs().getBoolean("settings_arrow_enabled", true));
        assertFalse(lastBroadcast(ACTION + "ARROW_INDICATOR_ENABLED").getBooleanExtra("arrow_enabled", true));
        // With the arrow off, the strip hides its arrow view.
        assertEquals(View.GONE, strip.findViewById(R.id.ctrl_opr_arraw).getVisibility());
        assertFalse(prefs().getBoolean("settings_arrow_click_effect_enabled", true));
        assertFalse(lastBroadcast(ACTION + "ARROW_EFFECT_ENABLED").getBooleanExtra("arrow_effect_enabled", true));
        assertFalse(prefs().getBoolean("touch_vibration", true));

        // Leaving the screen stores the bars and the gravity and clears the strip's highlight.
        screen.onPause();
        idle();
        assertEquals(60, prefs().getInt("disguise_width", 0));
        assertEquals(15, prefs().getInt("disguise_height", 0));
        assertEquals(Gravity.TOP, prefs().getInt("disguise_gravity", 0));
        assertEquals(0, ((ColorDrawable) strip.getBackground()).getColor());

        // The strip asks the screen to reload when it is resized on the overlay.
        prefs().edit().putInt("disguise_width", 80).putBoolean("disguise_auto", false).commit();
        app().sendBroadcast(new Intent("action_touch_area_settings"));
        idle();
        // A stored width of 80 shows as progress 70, the same offset of 10 as 50 to 60 above.
        assertEquals(70, screen.widthBar.getProgress());
        assertTrue(screen.sideChoice.getChoiceView(1).isSelected());
    }

    /**
     * Clicks the row's inner toggle_view.
     */
    private static void toggle(View row) {
        row.findViewById(R.id.toggle_view).performClick();
    }

    @Test
    public void pluginRowsOpenTheirScreensAndStoreTheSwitch() throws Exception {
        PluginConfigSettings screen = open(home(1), R.id.function_config);
        screen.sleepModeItem.performClick();
        // The sleep-mode row opens DisturbSetting, and the keyboard-pattern toggle stores its
        // flag.
        assertEquals(DisturbSetting.class.getName(), startedActivity(screen));
        toggle(screen.keyboardPatternItem);
        assertTrue(prefs().getBoolean("lab_keyboard_pattern", false));
        screen.smartCoverItem.performClick();
        assertEquals(SmartCoverSettings.class.getName(), startedActivity(screen));
    }
}
