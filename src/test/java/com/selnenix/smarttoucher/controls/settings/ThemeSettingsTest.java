/*
 * Tests the two theme screens. Picking a background, arrow or spot icon stores it in the
 * control-setting table, sends the THEME broadcast and stops ControlsService at once. A restart
 * comes later, and a dialog stays up until it does. The alpha bar changes the previews live but
 * stores and broadcasts its value only when a drag ends. Each test reaches its screen through home
 * and open, then checks stored rows, broadcasts, start counts, and the overlay views of a newly
 * created service.
 */
package com.selnenix.smarttoucher.controls.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.customcontrol.widget.SingleChoice;
import com.selnenix.smarttoucher.path.overlay.TouchSpotView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeSettingsTest extends Screens {
    /**
     * Action of the broadcast that carries the theme, arrow and alpha extras.
     */
    private static final String THEME = "com.selnenix.smarttoucher.action.THEME_SETTINGS";

    /** Waits (real time) for the apply timer, which posts the restart to the main looper. */
    private static String restartedAfter(int before) throws InterruptedException {
        // Polls at most 500 times at 20 ms, about ten seconds of real time. The apply timer runs
        // on wall-clock time, so the loop sleeps and then drains whatever the timer posted. It
        // stops as soon as the start count moves past before.
        for (int i = 0; i < 500 && started() == before; i++) {
            Thread.sleep(20);
            idle();
        }
        List<Intent> all = shadowOf(app()).getAllStartedServices();
        // Index before is the first start after the snapshot. With before = 3, for example, it
        // returns the class of the fourth start, or null if the wait timed out.
        return all.size() > before ? all.get(before).getComponent().getClassName() : null;
    }

    @Test
    public void pickedThemeIsSavedWhileTheServiceRestarts() throws Exception {
        // The service is created first, so it is running when the screen stops it and so the
        // restart can be compared against it.
        ServiceController<ControlsService> service = runService();
        // The home screen starts the service, so the screen can stop it.
        ThemeManagerSettings screen = open(home(1), R.id.settingsThemeManager);
        // The snapshot already includes the start issued by the home screen's switch.
        int before = started();
        assertTrue(screen.backgroundChoice.getChoiceView(0).isSelected());
        assertTrue(screen.indicatorChoice1.getChoiceView(0).isSelected());
        // each background preview shows as a swatch, as large as the arrows or larger
        View arrowPreview = screen.indicatorChoice1.getChoiceView(0).findViewById(R.id.preview);
        // There are three background choices, and each is checked against the first arrow
        // preview's size.
        for (int i = 0; i < 3; i++) {
            View preview = screen.backgroundChoice.getChoiceView(i).findViewById(R.id.preview);
            assertTrue(preview.getWidth() >= arrowPreview.getWidth());
            assertTrue(preview.getHeight() >= arrowPreview.getHeight());
        }

        // The second background stores "black". The stop happens at once, while the restart is
        // only scheduled, which is why the count has not moved on the lines below.
        screen.backgroundChoice.getChoiceView(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ControlsService.class.getName(), stoppedService());
        assertEquals("black", row("current_theme"));
        assertEquals("black", lastBroadcast(THEME).getStringExtra("theme"));
        assertEquals(before, started());
        assertEquals(ControlsService.class.getName(), restartedAfter(before));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app().getString(R.string.thememanager_apply_done), ShadowToast.getTextOfLatestToast());

        // The two arrow rows are one choice: a pick in one row clears the other.
        screen.indicatorChoice2.getChoiceView(1).performClick();
        assertFalse(screen.indicatorChoice1.getChoiceView(0).isSelected());
        assertEquals("_love", row("current_arrow"));
        screen.indicatorChoice1.getChoiceView(2).performClick();
        assertFalse(screen.indicatorChoice2.getChoiceView(1).isSelected());
        assertEquals("_crystal", row("current_arrow"));
        assertEquals("_crystal", lastBroadcast(THEME).getStringExtra("arrow"));
        // Each arrow pick schedules its own restart. The test waits for both, the second and third
        // starts after the snapshot, before it tears the service down.
        restartedAfter(before + 1);
        restartedAfter(before + 2);
        // The restarted service shows the picks.
        service.destroy();
        runService();
        // getCreatedFromResId shows which drawable resource produced the background, which
        // identifies the theme that was applied.
        assertEquals(R.drawable.control_center_bg_black,
                shadowOf(inWindows(R.id.control_center).getBackground()).getCreatedFromResId());
        ImageView arrow = (ImageView) inWindows(R.id.ctrl_opr_arraw);
        assertEquals(R.drawable.controls_center_arrow_upward_crystal, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickWithNoServiceRunningIsSavedAndClosesTheDialog() throws Exception {
        // The screen shown again after the process was killed: no ControlsService runs.
        ThemeManagerSettings screen = Robolectric.buildActivity(ThemeManagerSettings.class).setup().get();
        // The third background stores "pink". With no service to stop, the dialog still closes
        // once the start arrives.
        screen.backgroundChoice.getChoiceView(2).performClick();
        assertEquals("pink", row("current_theme"));
        assertEquals(ControlsService.class.getName(), restartedAfter(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alphaBarFadesThePreviewsAndTheRunningPanel() throws Exception {
        runService();
        ThemeManagerSettings screen = open(home(1), R.id.settingsThemeManager);
        SingleChoice previews = screen.backgroundChoice;
        SeekBar bar = (SeekBar) screen.findViewById(R.id.settingsAlpha);
        // Progress is 255 minus the stored alpha. The default alpha 166 gives progress 89, and the
        // previews use alpha / 255 as a float.
        assertEquals(255 - 166, bar.getProgress());
        assertEquals(166 / 255f, previews.getChoiceView(2).getAlpha(), 0.001f);

        // Progress 100 means alpha 255 − 100 = 155. The percent label shows progress over 255, and
        // 100/255 ≈ 39%.
        bar.setProgress(100);
        assertEquals("39%", screen.percentText.getText().toString());
        assertEquals(155 / 255f, previews.getChoiceView(0).getAlpha(), 0.001f);
        // Moving the bar does not write the setting. Only the end of a drag does.
        assertNull(row("alpa_bg"));

        // setProgress does not fire onStopTrackingTouch, so the test calls the listener itself to
        // finish the drag.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertEquals("155", row("alpa_bg"));
        assertEquals(155, lastBroadcast(THEME).getIntExtra("alpha", 0));
        // The running panel's background takes the committed alpha, 155.
        assertEquals(155, inWindows(R.id.control_center).getBackground().getAlpha());
    }

    @Test
    public void spotIconPickRestartsTheServiceOnceWithTheNewSpot() throws Exception {
        // Style 2 makes the theme row open the spot theme screen instead of ThemeManagerSettings.
        SpotThemeManagerSettings screen = open(home(2), R.id.settingsThemeManager);
        int before = started();
        ImageView earth = (ImageView) screen.secondChoice.getChoiceView(1).findViewById(R.id.preview);
        assertEquals(R.drawable.spot_earth, shadowOf(earth.getDrawable()).getCreatedFromResId());
        assertTrue(screen.firstChoice.getChoiceView(0).isSelected());

        // Two picks in a row: the second clears the first row's selection, and only the last pick,
        // "_bird", is stored.
        screen.secondChoice.getChoiceView(1).performClick();
        assertFalse(screen.firstChoice.getChoiceView(0).isSelected());
        screen.firstChoice.getChoiceView(1).performClick();
        assertFalse(screen.secondChoice.getChoiceView(1).isSelected());
        assertEquals("_bird", row("current_spot_arrow"));
        assertEquals(ControlsService.class.getName(), stoppedService());
        // The looper clock is advanced by hand. At 299 ms there is no start yet. One more ms
        // reaches 300 and gives exactly one start, so the two quick picks lead to a single
        // restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(before, started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(before + 1, started());
        // A new service shows the stored spot in its TouchSpotView window.
        runService();
        ImageView spot = (ImageView) window(TouchSpotView.class).findViewById(R.id.touch_spot);
        assertEquals(R.drawable.spot_bird, shadowOf(spot.getDrawable()).getCreatedFromResId());
    }
}
