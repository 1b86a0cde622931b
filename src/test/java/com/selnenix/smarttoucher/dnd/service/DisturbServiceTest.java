/*
 * Checks DisturbService's scheduling. Minute-tick broadcasts must switch DND on at a window's
 * start minute and off at its end minute, including windows that cross midnight. A boot start must
 * restore DND when it was on or when now is inside the schedule. DND counts as on when
 * enable_mode, notification 0 and a silent ringer all say so. Times come from DndTimes.at, around
 * the real clock.
 */
package com.selnenix.smarttoucher.dnd.service;

import static com.selnenix.smarttoucher.dnd.DndTimes.at;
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
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisturbServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_MULTI_PROCESS);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Sends ACTION_TIME_TICK and idles the main looper so its handling runs before the asserts.
     */
    private void tick() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void minuteTickSwitchesDndAtTheStartAndEndOfAnOvernightWindow() throws Exception {
        // The service is created and started before any tick is sent, with flags 0 and start id 1.
        Robolectric.buildService(DisturbService.class).create().startCommand(0, 1);
        // Now is the start of a window that ends a minute earlier, i.e. tomorrow.
        prefs.edit().putBoolean("time_set", true).putString("time_start", at(0)).putString("time_end", at(-1)).commit();
        // The window starts at the current minute and ends one minute before it, so the tick at
        // the start turns DND on.
        tick();
        assertTrue(prefs.getBoolean("enable_mode", false));
        assertNotNull(shadowOf(nm).getNotification(0));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // Now is the end of a window that started a minute later, i.e. yesterday.
        prefs.edit().putString("time_start", at(1)).putString("time_end", at(0)).commit();
        // The tick at the end minute must turn DND off in all three effects.
        tick();
        assertFalse(prefs.getBoolean("enable_mode", true));
        assertNull(shadowOf(nm).getNotification(0));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // With the schedule off a tick at the start changes nothing.
        prefs.edit().putBoolean("time_set", false).putString("time_start", at(0)).putString("time_end", at(60)).commit();
        tick();
        assertFalse(prefs.getBoolean("enable_mode", true));
    }

    /**
     * Clears notifications, then builds a fresh service with the boot flag; returns true only when
     * notification 0 is posted and enable_mode is true afterwards.
     */
    private boolean bootRestores() {
        nm.cancelAll();
        Intent boot = new Intent(app, DisturbService.class).putExtra("boot_complete_key", true);
        Robolectric.buildService(DisturbService.class, boot).create().startCommand(0, 1);
        return shadowOf(nm).getNotification(0) != null && prefs.getBoolean("enable_mode", false);
    }

    @Test
    public void bootRestoresDndWhenItWasOnOrNowIsInsideTheSchedule() throws Exception {
        // With nothing stored, boot restores nothing.
        assertFalse(bootRestores());
        prefs.edit().putBoolean("enable_mode", true).commit();
        assertTrue(bootRestores());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // enable_mode is off but now is inside the window, so boot must turn DND on from the
        // schedule.
        prefs.edit().putBoolean("enable_mode", false).putBoolean("time_set", true)
                .putString("time_start", at(-30)).putString("time_end", at(30)).commit();
        assertTrue(bootRestores());
        // The window lies ahead of now, so boot leaves DND off.
        prefs.edit().putBoolean("enable_mode", false).putString("time_start", at(30)).putString("time_end", at(90)).commit();
        assertFalse(bootRestores());
    }
}
