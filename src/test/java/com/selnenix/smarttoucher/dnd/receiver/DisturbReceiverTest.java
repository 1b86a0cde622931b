/*
 * Exercises the DND broadcast receiver and provider through quick-toggle broadcasts, provider
 * updates, the schedule and boot. It also covers incoming-call screening by caller group, lock
 * state, in-call mode and repeat calls. A call is simulated by setting the shadow TelephonyManager
 * to ringing and sending PHONE_STATE. The test then reads the ringer mode and notification 1, the
 * missed-call notice, to tell whether the call may ring. FakeContacts answers the contacts lookup
 * so starred and plain numbers can be told apart. setUp turns DND on and the repeat-caller
 * exception off before each test.
 */
package com.selnenix.smarttoucher.dnd.receiver;

import static com.selnenix.smarttoucher.dnd.DndTimes.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.dnd.service.DisturbService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisturbReceiverTest {
    /**
     * The provider authority whose getType reports the DND state as "true" or "false".
     */
    private static final Uri DND = Uri.parse("content://com.selnenix.smarttoucher.dnd/");
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_MULTI_PROCESS);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Phone lookup: "111" is a starred contact, "222" a plain one, other numbers are unknown. */
    public static class FakeContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the STARRED column is returned, with a row only for the two known numbers, so
            // any other number, null included, gives an empty cursor.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.STARRED});
            // The lookup URI carries the phone number as its last path segment.
            String number = uri.getLastPathSegment();
            if ("111".equals(number)) c.addRow(new Object[]{1});
            if ("222".equals(number)) c.addRow(new Object[]{0});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Registered under the contacts authority so that phone lookups reach FakeContacts.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        // Every test starts with DND on and the repeat-caller exception off, unless it rewrites
        // these.
        prefs.edit().putBoolean("enable_mode", true).putBoolean("repeated_incall", false).commit();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper runs the receivers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void call(String number) {
        // Resetting the ringer and the notifications first means any silence or missed-call notice
        // afterwards comes from this call alone.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        nm.cancelAll();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        // The number is given both in the shadow call state and as the incoming_number extra.
        send(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", number));
    }

    /** Rings from the number with the ringer at normal; true when the call may ring. */
    private boolean ring(String number) {
        call(number);
        boolean rings = audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // A call that may not ring is ended (the default end-call mode) and reported as missed.
        assertEquals(rings, shadowOf(nm).getNotification(1) == null);
        return rings;
    }

    @Test
    public void quickToggleBroadcastSwitchesDnd() {
        prefs.edit().putBoolean("enable_mode", false).commit();
        // Starts with DND off, so the broadcast must switch it on.
        send(new Intent("com.selnenix.smarttoucher.dnd.action.updateConfig").putExtra("enable_mode", true));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals(R.drawable.icon_disturbmode, n.icon);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("true", app.getContentResolver().getType(DND));
        // Index 1 because the test's own updateConfig broadcast is recorded at index 0.
        Intent changed = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("com.selnenix.smarttoucher.dnd.action.configChanged", changed.getAction());
        assertTrue(changed.getBooleanExtra("enable_mode", false));

        send(new Intent("com.selnenix.smarttoucher.dnd.action.updateConfig").putExtra("enable_mode", false));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Switching off must cancel notification 0 and restore the normal ringer.
        assertNull(shadowOf(nm).getNotification(0));
        assertEquals("false", app.getContentResolver().getType(DND));
    }

    @Test
    public void providerUpdateStoresTheStateAndSetsTheRinger() {
        ContentValues values = new ContentValues();
        values.put("enable_mode", false);
        // An update through the provider must change the preference and the ringer, not just the
        // reported type.
        app.getContentResolver().update(DND, values, null, null);
        assertFalse(prefs.getBoolean("enable_mode", true));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals("false", app.getContentResolver().getType(DND));
    }

    @Test
    public void callWhileDndIsOnRingsOnlyForTheAllowedCallers() {
        // With incall_allow unset even the starred number 111 is blocked, so by default no caller
        // gets through.
        assertFalse(ring("111"));
        Notification missed = shadowOf(nm).getNotification(1);
        assertEquals(R.drawable.sym_call_missed, missed.icon);
        assertTrue((missed.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        prefs.edit().putString("incall_allow", "everyone").commit();
        // everyone lets an unknown number ring.
        assertTrue(ring("999"));
        prefs.edit().putString("incall_allow", "favorite").commit();
        assertTrue(ring("111"));
        // favorite means starred: 222 is a plain contact and a null number is unknown, so both are
        // blocked.
        assertFalse(ring("222"));
        assertFalse(ring(null));
        prefs.edit().putString("incall_allow", "contacts").commit();
        // contacts accepts any known number, starred or not, but not an unknown one.
        assertTrue(ring("222"));
        assertFalse(ring("999"));
    }

    @Test
    public void lockOnlyModeLetsCallsRingWhileUnlocked() {
        prefs.edit().putString("silent_mode", "lockonly").commit();
        // lockonly lets the call ring while the keyguard is not in restricted input mode; once it
        // is restricted, the same call is blocked.
        assertTrue(ring("999"));
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
        assertFalse(ring("999"));
    }

    @Test
    public void silenceOnlyModeKeepsTheCallSilentWithoutEndingIt() {
        // silence-only keeps the ringer silent but leaves the call up, so no missed-call notice 1
        // is posted.
        prefs.edit().putString("incall_mode", "incall_mode_silenceonly").commit();
        call("999");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void repeatedCallerWithinThreeMinutesRings() {
        prefs.edit().putBoolean("repeated_incall", true).commit();
        // The first blocked call must store its time under the number itself as the key, within a
        // minute of now.
        assertFalse(ring("999"));
        assertTrue(Math.abs(Long.parseLong(prefs.getString("999", "0")) - System.currentTimeMillis()) < 60000);
        // Inside the window, the second call from the same number rings.
        assertTrue(ring("999"));
        // Backdating the stored time by four minutes puts it outside the window, so the call is
        // blocked again.
        prefs.edit().putString("999", String.valueOf(System.currentTimeMillis() - 4 * 60 * 1000L)).commit();
        assertFalse(ring("999"));
    }

    @Test
    public void callsRingUnlessDndIsOnOrTheScheduleIsActive() throws Exception {
        // With DND off and no schedule, the call rings.
        prefs.edit().putBoolean("enable_mode", false).commit();
        assertTrue(ring("999"));
        // The schedule is on, but the window lies 30 to 90 minutes ahead, so the call still rings.
        prefs.edit().putBoolean("time_set", true).putString("time_start", at(30)).putString("time_end", at(90)).commit();
        assertTrue(ring("999"));
        // A window around now blocks the call even though enable_mode stays false.
        prefs.edit().putString("time_start", at(-30)).putString("time_end", at(30)).commit();
        assertFalse(ring("999"));

        // The call ends: back to silent.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // With the ringer forced to normal, the idle state must put it back to silent because the
        // schedule is still active.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        send(new Intent("android.intent.action.PHONE_STATE"));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void bootStartsTheServiceToRestoreDnd() {
        // The receiver's part is to start the service with boot_complete_key set.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DisturbService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("boot_complete_key", false));
    }
}
