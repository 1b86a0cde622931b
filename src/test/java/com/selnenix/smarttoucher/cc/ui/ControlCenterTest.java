/*
 * Exercises the edge strip and its control-center panel as ControlsService builds them on style 1,
 * through clicks, key events, touch drags, broadcasts and preference changes. Each test starts the
 * service, finds the controller through the DisguiseView window, then acts and lets the main
 * looper run. idle only drains posted work, while settle advances the clock one second so
 * animations finish. assertOpen checks that the controller's expanded flag, the container's
 * visibility and the bridge's click state all agree after every open or close.
 */
package com.selnenix.smarttoucher.cc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.core.MainActivity;
import com.selnenix.smarttoucher.core.ShowAppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("control_center_settings", 0);

    @After
    public void tearDown() {
        ServiceController.getInstance().clearListeners();
    }

    /** Starts ControlsService on style 1 and returns the strip's controller. */
    private ControlCenterController start() {
        Robolectric.buildService(ControlsService.class).create();
        idle();
        // The first DisguiseView among the window manager's views is taken; null comes back when
        // the service added none.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof DisguiseView) {
                return ((DisguiseView) v).controller;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertOpen(ControlCenterController c, boolean open) {
        assertEquals(open, c.expanded);
        assertEquals(open ? View.VISIBLE : View.GONE, c.controlCenterContainer.getVisibility());
        assertEquals(open, ServiceController.getInstance().isClickEnabled());
    }

    @Test
    public void stripOnTheStoredEdgeArrowTapOpensAndBackCloses() {
        prefs.edit().putInt("disguise_side", 3).putInt("disguise_width", 50).putBoolean("settings_prompt_enabled", false).commit();
        ControlCenterController c = start();
        assertNotNull(c.controlCenterContainer.getParent());
        assertEquals(View.GONE, c.controlCenterContainer.getVisibility());
        // Stored side 3 becomes Gravity.LEFT combined with CENTER (3 | 17), and with the prompt
        // turned off the strip keeps a 160 by 22 size.
        assertEquals(3 | 17, c.disguiseParams.gravity);
        assertEquals(160, c.disguiseParams.height);
        assertEquals(22, c.disguiseParams.width);
        assertEquals(R.style.arrow_window_animation_towards_right, c.disguiseParams.windowAnimations);
        // The window that catches outside touches is expected to be 1 high.
        assertEquals(1, c.outsideTouchParams.height);

        c.disguiseView.findViewById(R.id.ctrl_opr_indicator).performClick();
        settle();
        assertOpen(c, true);

        // Back closes the open panel.
        c.controlCenterContainer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertOpen(c, false);

        ServiceController.getInstance().showPanel();
        settle();
        // Menu while the panel is open closes it and starts MainActivity.
        c.controlCenterContainer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        settle();
        assertOpen(c, false);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRevealOnASideEdgeShrinksTheStripAlongItsEdge() {
        prefs.edit().putInt("disguise_side", 3).commit();
        ControlCenterController c = start();
        c.disguiseView.findViewById(R.id.ctrl_opr_indicator).performClick();
        settle();
        assertOpen(c, true);
        // settings_prompt_enabled is not set here, unlike the first test, and the first reveal
        // shrinks the strip's length from 160 to 96 while its 22 thickness stays.
        assertEquals(96, c.disguiseParams.height);
        assertEquals(22, c.disguiseParams.width);
    }

    @Test
    public void styleBroadcastSwitchesToTheControlCenter() {
        prefs.edit().putInt("control.center.style", 2).commit();
        Robolectric.buildService(ControlsService.class).create();
        idle();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Starting on style 2 checks that the style 1 broadcast brings up a strip with a
        // controller and a container window, and stores 1.
        app.sendBroadcast(new Intent("control.center.STYLE").putExtra("style", 1));
        idle();
        assertEquals(1, prefs.getInt("control.center.style", 0));
        assertTrue(wm.getViews().stream().anyMatch(v -> v instanceof DisguiseView && ((DisguiseView) v).controller != null));
        assertTrue(wm.getViews().stream().anyMatch(v -> v instanceof AbsControlCenterContainer));
    }

    private static void touch(View v, int action, int y, long t) {
        // x is fixed at 160; downTime 0 and event time t keep each gesture's timing under the
        // test's control, and recycle returns the pooled event.
        MotionEvent e = MotionEvent.obtain(0, t, action, 160, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags the finger on a window root in screen coordinates; the panel's top follows it before the release. */
    private static void drag(ControlCenterController c, View v, int from, int to) {
        touch(v, MotionEvent.ACTION_DOWN, from, 0);
        for (int i = 1; i <= 5; i++) {
            // Five moves at equal steps, 40 ms apart; from 465 to a target of 240 the finger
            // passes 420, 375, 330, 285 and 240.
            touch(v, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, i * 40);
        }
        int y = ((android.widget.AbsoluteLayout.LayoutParams) c.controlCenterLayout.getLayoutParams()).y;
        // The panel's AbsoluteLayout y must track the finger within 5 px before the release.
        assertTrue(Math.abs(y - to) <= 5);
        touch(v, MotionEvent.ACTION_UP, to, 240);
    }

    @Test
    public void swipeOpensAndEveryCloseRequestClosesIt() {
        ControlCenterController c = start();
        // With the panel's top at 470 minus its height, the swipe starts 5 px from the bottom and
        // ends 40 px below that top.
        int top = 470 - c.panelHeight;
        drag(c, c.disguiseView, 465, top + 40);
        settle();
        assertOpen(c, true);
        // Opening by swipe vibrates for 30 ms.
        assertEquals(30L, shadowOf(c.vibrator).getMilliseconds());
        // first reveal with the prompt shrinks the strip to 30 %
        assertEquals(96, c.disguiseParams.width);
        // The reveal also stores width 30 and turns the prompt setting off.
        assertEquals(30, prefs.getInt("disguise_width", -1));
        assertFalse(prefs.getBoolean("settings_prompt_enabled", true));

        // Dragging the open panel down by 240 px from near its top closes it.
        drag(c, c.controlCenterContainer, top + 5, top + 245);
        settle();
        assertOpen(c, false);

        ServiceController.getInstance().showPanel();   // reopen request
        settle();
        assertOpen(c, true);
        c.controlCenterContainer.performClick();     // tap outside the panel
        settle();
        assertOpen(c, false);

        // Each closer is tried against a freshly opened panel: a hide request, a ringing call
        // reported through the telephony shadow, and a screen-off broadcast.
        Runnable[] closers = {
            () -> ServiceController.getInstance().hidePanel(),
            () -> shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                    .setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING),
            () -> app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)),
        };
        for (Runnable close : closers) {
            c.disguiseView.findViewById(R.id.ctrl_opr_indicator).performClick();
            settle();
            assertOpen(c, true);
            close.run();
            settle();
            assertOpen(c, false);
        }
    }

    /** A finger holds a filled shortcut slot (DOWN, wait, UP on the same spot), released while the panel closes and after. */
    @Test
    public void fingerLongPressOnASlotOpensThePickerAndLeavesThePanelClosed() throws Exception {
        ControlCenterController c = start();
        Intent picker = null;
        for (boolean late : new boolean[] {false, true}) {
            c.disguiseView.findViewById(R.id.ctrl_opr_indicator).performClick();
            settle();
            assertOpen(c, true);
            // Child id 3 of the shortcut panel is used as the slot, and the touch lands on its
            // centre in screen coordinates.
            View slot = c.controlCenterContainer.findViewById(R.id.shortcutPanel).findViewById(3);
            int[] at = new int[2];
            slot.getLocationOnScreen(at);
            int x = at[0] + slot.getWidth() / 2;
            int y = at[1] + slot.getHeight() / 2;
            c.controlCenterContainer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            // The clock moves one millisecond at a time until the long press starts an activity,
            // so the press is detected without a fixed delay.
            while (shadowOf(app).peekNextStartedActivity() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            }
            if (late) {
                settle();
            }
            // Without settling, the panel is still animating closed when the picker starts; after
            // settle the animation has finished.
            assertEquals(!late, c.animating);
            picker = shadowOf(app).getNextStartedActivity();
            assertEquals(ShowAppActivity.class.getName(), picker.getComponent().getClassName());
            assertTrue(picker.getBooleanExtra("show_delete", true));
            // The UP on the same spot, whether it comes during or after the close animation,
            // leaves the panel closed.
            c.controlCenterContainer.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
            settle();
            assertOpen(c, false);
        }
        // Delete in the picker empties the slot and reopens the panel
        ShowAppActivity edit = Robolectric.buildActivity(ShowAppActivity.class, picker).setup().get();
        assertTrue(shadowOf(edit).clickMenuItem(R.id.action_delete));
        settle();
        assertOpen(c, true);
    }

    @Test
    public void autoPlacementMovesTheStripToTheEdgeThePanelIsFlungTo() {
        prefs.edit().putBoolean("disguise_auto", true).commit();
        ControlCenterController c = start();
        c.disguiseView.findViewById(R.id.ctrl_opr_indicator).performClick();
        settle();
        // The press starts 20 px below the panel's top near the left edge, and five 50 px steps 40
        // ms apart fling it right to x 270, the last one being the UP.
        int y = 470 - c.panelHeight + 20;
        View v = c.controlCenterContainer;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0);
        v.dispatchTouchEvent(down);
        for (int i = 1; i <= 5; i++) {
            MotionEvent move = MotionEvent.obtain(0, i * 40, i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 20 + i * 50, y, 0);
            v.dispatchTouchEvent(move);
        }
        settle();
        assertOpen(c, false);
        // Side 5 (Gravity.RIGHT) is stored and applied to the strip's horizontal gravity, and a
        // touch-area settings broadcast goes out.
        assertEquals(5, prefs.getInt("disguise_side", 0));
        assertEquals(5, c.disguiseParams.gravity & 7);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "action_touch_area_settings".equals(i.getAction())));
    }

    @Test
    public void longPressHidesTheStripUntilTheNotificationIsTapped() throws Exception {
        ControlCenterController c = start();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A long click on the arrow hides the whole strip and vibrates for 50 ms.
        assertTrue(c.disguiseView.findViewById(R.id.ctrl_opr_indicator).performLongClick());
        assertEquals(View.GONE, c.disguiseView.getVisibility());
        assertEquals(50L, shadowOf(c.vibrator).getMilliseconds());
        // Sending the content intent of notification 101 is the way back: it shows the strip and
        // cancels the notification.
        shadowOf(nm).getNotification(101).contentIntent.send();
        idle();
        assertEquals(View.VISIBLE, c.disguiseView.getVisibility());
        assertNull(shadowOf(nm).getNotification(101));
    }

    @Test
    public void settingsBroadcastsChangeTheRunningStripAndPanel() {
        ControlCenterController c = start();
        String a = "com.selnenix.smarttoucher.action.";
        app.sendBroadcast(new Intent(a + "ARROW_INDICATOR_ENABLED").putExtra("arrow_enabled", false));
        app.sendBroadcast(new Intent(a + "ARROW_EFFECT_ENABLED").putExtra("arrow_effect_enabled", false));
        // atSetting true is expected to stop the arrow from opening the panel, as checked at the
        // end.
        app.sendBroadcast(new Intent(a + "TOUCHABLE_AT_SETTING").putExtra("atSetting", true));
        app.sendBroadcast(new Intent(a + "THEME_SETTINGS").putExtra("alpha", 40));
        app.sendBroadcast(new Intent(a + "TOUCHABLE_SETTINGS").putExtra("side", 5).putExtra("gravity", 48)
                .putExtra("width", 50).putExtra("height", 30));
        idle();
        assertEquals(View.GONE, c.disguiseView.arrowView.getVisibility());
        assertFalse(prefs.getBoolean("settings_arrow_enabled", true));
        // With the arrow effect off, the strip background is the plain disguise colour.
        assertEquals(app.getColor(R.color.ctrl_disguise_bg),
                ((android.graphics.drawable.ColorDrawable) c.disguiseView.getBackground()).getColor());
        assertEquals(40, c.controlCenterLayout.getBackground().getAlpha());
        // Side 5 with gravity 48 gives Gravity.RIGHT | TOP. On a side edge the width extra 50 sets
        // the length to half of 470 minus 24, that is 223, and the height extra 30 plus the prompt
        // height sets the thickness.
        assertEquals(5 | 48, c.disguiseParams.gravity);
        assertEquals((470 - 24) / 2, c.disguiseParams.height);
        assertEquals(30 + c.disguiseView.getPromptHeight(), c.disguiseParams.width);
        // The arrow animation flips to point left for the right edge.
        assertEquals(R.style.arrow_window_animation_towards_left, c.disguiseParams.windowAnimations);

        c.disguiseView.findViewById(R.id.ctrl_opr_indicator).performClick();
        settle();
        assertOpen(c, false);
    }

    @Test
    public void dateLineFollowsShowDateAndDateFormat() {
        ControlCenterController c = start();
        System.gc();   // SharedPreferences keeps its listeners weakly
        prefs.edit().putInt("date_format", 1).commit();
        idle();
        assertEquals(View.VISIBLE, c.dateView.getVisibility());
        // date_format 1 selects the yyyy-MM-dd EEEE pattern for today's date.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd EEEE").format(new java.util.Date()), c.dateView.getText().toString());
        prefs.edit().putInt("show_date", 0).commit();
        idle();
        // show_date 0 hides the date line.
        assertEquals(View.GONE, c.dateView.getVisibility());
    }
}
