/*
 * Drives the do-not-disturb settings screen and checks that its toggles, rows and summaries match
 * the preferences. It also checks that switching DND changes the ringer, the ongoing notification
 * and the state the provider reports. Tests seed the package-named preferences before building the
 * activity and then click views. They read results back through Robolectric shadows: preferences,
 * started activities and services, and sent broadcasts. Schedule windows come from DndTimes.at, so
 * they sit around the real current minute.
 */
package com.selnenix.smarttoucher.dnd;

import static com.selnenix.smarttoucher.dnd.DndTimes.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.dnd.service.DisturbService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisturbSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file that every test seeds and reads; the activity is expected to use the
     * same one.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_MULTI_PROCESS);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Reads enable_mode and asserts that three visible effects agree with it. Notification 0 must
     * be posted only while DND is on. The ringer must be silent when on and normal when off. The
     * provider must report "true" or "false" as its type. Any mismatch fails here rather than in
     * the caller.
     */
    private boolean dndOn() {
        boolean on = prefs.getBoolean("enable_mode", false);
        assertEquals(on, shadowOf(nm).getNotification(0) != null);
        assertEquals(on ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(String.valueOf(on), app.getContentResolver().getType(Uri.parse("content://com.selnenix.smarttoucher.dnd/")));
        return on;
    }

    private static String text(DisturbSetting a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean arrow(DisturbSetting a, int id) {
        // The arrow is looked up inside the given row, so each row must hold its own item_arrow; a
        // visible arrow marks the selected mode.
        return a.findViewById(id).findViewById(R.id.item_arrow).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensWithTheStoredStateAndStartsTheScheduler() throws Exception {
        // The window starts an hour from now, so the schedule is on but not yet active. "7:5" is
        // stored in the same unpadded form that SilentTimeSet writes.
        prefs.edit().putBoolean("time_set", true).putString("time_start", at(60)).putString("time_end", "7:5")
                .putString("silent_mode", "lockonly").putString("incall_allow", "favorite").commit();
        DisturbSetting a = Robolectric.buildActivity(DisturbSetting.class).setup().get();
        // Opening the screen must start DisturbService as the next started service.
        assertEquals(DisturbService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(((ToggleButton) a.findViewById(R.id.manual_control_tb)).isChecked());
        assertTrue(((ToggleButton) a.findViewById(R.id.time_set_tb)).isChecked());
        // repeated_incall is not seeded, so a checked toggle means the screen treats it as on by
        // default.
        assertTrue(((ToggleButton) a.findViewById(R.id.repeatedcall_set_tb)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.time_set_stub_ll).getVisibility());
        // The stored "7:5" is shown with the hour padded to two places by a space and the minute
        // zero-padded: "  7:05".
        assertEquals("  7:05", text(a, R.id.time_end_tv));
        assertTrue(arrow(a, R.id.silentmode_lockonly) && !arrow(a, R.id.silentmode_allways));
        // incall_mode is not seeded, so end-call must be the default mode.
        assertTrue(arrow(a, R.id.incallmode_endcall) && !arrow(a, R.id.incallmode_silenceonly));
        assertEquals(app.getString(R.string.silentmode_set_summary_lockonly), text(a, R.id.silentmode_summary_tv));
        assertEquals(app.getString(R.string.allow_incall_summary_favorite), text(a, R.id.incall_allow_summary_tv));
        assertEquals(app.getString(R.string.incall_allow_favorite),
                ((TextView) a.findViewById(R.id.allow_incall_group).findViewById(R.id.item_state)).getText().toString());
        // The schedule is on but outside its window and enable_mode is unset, so DND must be off
        // in all three effects.
        assertFalse(dndOn());
    }

    @Test
    public void manualToggleSwitchesDndOnAndOff() {
        DisturbSetting a = Robolectric.buildActivity(DisturbSetting.class).setup().get();
        // One click from off turns DND on.
        a.findViewById(R.id.manual_control_tb).performClick();
        assertTrue(dndOn());
        // The first broadcast sent must be the config-changed notice, carrying the new
        // enable_mode.
        Intent changed = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.selnenix.smarttoucher.dnd.action.configChanged", changed.getAction());
        assertTrue(changed.getBooleanExtra("enable_mode", false));
        a.findViewById(R.id.manual_control_tb).performClick();
        assertFalse(dndOn());
    }

    @Test
    public void scheduleToggleTurnsDndOnInsideTheWindowAndOffWhenCleared() throws Exception {
        // A window from 30 minutes ago to 30 minutes ahead contains the current minute; time_set
        // is left unset, so the schedule starts off.
        prefs.edit().putString("time_start", at(-30)).putString("time_end", at(30)).commit();
        DisturbSetting a = Robolectric.buildActivity(DisturbSetting.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.time_set_stub_ll).getVisibility());
        // Enabling the schedule while inside its window must switch DND on at once and check the
        // manual toggle too.
        a.findViewById(R.id.time_set_tb).performClick();
        assertTrue(prefs.getBoolean("time_set", false));
        assertTrue(((ToggleButton) a.findViewById(R.id.manual_control_tb)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.time_set_stub_ll).getVisibility());
        assertTrue(dndOn());
        // Turning the schedule off must also end the DND it started.
        a.findViewById(R.id.time_set_tb).performClick();
        assertFalse(prefs.getBoolean("time_set", true));
        assertEquals(View.GONE, a.findViewById(R.id.time_set_stub_ll).getVisibility());
        assertFalse(dndOn());
    }

    @Test
    public void rowsStoreTheModesAndOpenTheSubScreens() {
        DisturbSetting a = Robolectric.buildActivity(DisturbSetting.class).setup().get();
        // Each row click must store its exact mode string and move the arrow to that row.
        a.findViewById(R.id.silentmode_lockonly).performClick();
        assertEquals("lockonly", prefs.getString("silent_mode", null));
        assertTrue(arrow(a, R.id.silentmode_lockonly) && !arrow(a, R.id.silentmode_allways));
        a.findViewById(R.id.silentmode_allways).performClick();
        assertEquals("allways", prefs.getString("silent_mode", null));
        assertEquals(app.getString(R.string.silentmode_set_summary_allways), text(a, R.id.silentmode_summary_tv));
        a.findViewById(R.id.incallmode_silenceonly).performClick();
        assertEquals("incall_mode_silenceonly", prefs.getString("incall_mode", null));
        assertTrue(arrow(a, R.id.incallmode_silenceonly) && !arrow(a, R.id.incallmode_endcall));
        assertEquals(app.getString(R.string.incallmode_set_summary_silenceonly), text(a, R.id.incallmode_summary_tv));
        a.findViewById(R.id.incallmode_endcall).performClick();
        assertEquals("incall_mode_endcall", prefs.getString("incall_mode", null));
        // repeated_incall is on by default, so one click stores false.
        a.findViewById(R.id.repeatedcall_set_tb).performClick();
        assertFalse(prefs.getBoolean("repeated_incall", true));

        // The schedule row must open the time picker and the group row the allow-group screen,
        // each checked as the next started activity.
        a.findViewById(R.id.time_set_stub_ll).performClick();
        assertEquals(SilentTimeSet.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.allow_incall_group).performClick();
        assertEquals(AllowIncallGroupSet.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followsStateAndScheduleWrittenElsewhere() throws Exception {
        // The activity is paused before any write, so the toggle and DND must follow preference
        // changes made elsewhere even while paused.
        DisturbSetting a = Robolectric.buildActivity(DisturbSetting.class).setup().pause().get();
        ToggleButton manual = (ToggleButton) a.findViewById(R.id.manual_control_tb);
        prefs.edit().putBoolean("enable_mode", true).commit();
        assertTrue(manual.isChecked());
        assertTrue(dndOn());
        prefs.edit().putBoolean("enable_mode", false).commit();
        assertFalse(manual.isChecked());

        // time_set and the window are written in two commits; assertions come only after the
        // window around now is in place.
        prefs.edit().putBoolean("time_set", true).commit();
        prefs.edit().putString("time_start", at(-30)).putString("time_end", at(30)).commit();
        assertTrue(manual.isChecked());
        assertTrue(dndOn());
        // Moving the window to start 30 minutes from now leaves the current minute outside it, so
        // DND must turn off.
        prefs.edit().putString("time_start", at(30)).putString("time_end", at(90)).commit();
        assertFalse(manual.isChecked());
        assertFalse(dndOn());
    }
}
