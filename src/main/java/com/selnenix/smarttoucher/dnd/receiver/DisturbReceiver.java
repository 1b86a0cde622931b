/*
 * Handles three broadcasts: after boot it starts DisturbService, on the updateConfig action it
 * applies and saves the flag from the enable_mode extra, and on phone-state changes it decides
 * whether an incoming call may ring. Each onReceive call first stores the context, the
 * package-named preferences, a freshly loaded DisturbPrefs and the notification manager in fields,
 * and the private helpers read those fields. The same preferences file holds enable_mode and also,
 * keyed by phone number, the last call time of each number that reached the repeat-caller check.
 */
package com.selnenix.smarttoucher.dnd.receiver;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.dnd.DisturbHelper;
import com.selnenix.smarttoucher.dnd.DisturbPrefs;
import com.selnenix.smarttoucher.dnd.DisturbSetting;
import com.selnenix.smarttoucher.dnd.service.DisturbService;
import com.internal.telephony.aidl.PhoneService;

import java.lang.reflect.Method;

public class DisturbReceiver extends BroadcastReceiver {

    private Context context;
    private SharedPreferences prefs;
    /**
     * Static, so it outlives a single onReceive call; it is set when a call rings and is only
     * logged in the off-hook branch.
     */
    private static String lastNumber = null;
    private NotificationManager notificationManager;
    private DisturbPrefs state;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // These fields must be set before any helper below runs, because the helpers read context,
        // prefs and notificationManager instead of taking them as arguments.
        this.context = context;
        prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_MULTI_PROCESS);
        state=new DisturbPrefs();
        state.load(context);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Log.i("disturb", "intent.getAction() in DisturbReceiver  :" + action);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Intent serviceIntent = new Intent(context, DisturbService.class);
            serviceIntent.putExtra("boot_complete_key", true);
            context.startService(serviceIntent);
        }else if("com.selnenix.smarttoucher.dnd.action.updateConfig".equals(action)){
            // Overrides the loaded state with the extra and hands it to applyMode, which also
            // saves and broadcasts it.
            state.enabled=intent.getBooleanExtra("enable_mode", false);
            applyMode(state.enabled);
        }else if ("android.intent.action.PHONE_STATE".equals(action)) {
             TelephonyManager telManager = (TelephonyManager) context
                     .getSystemService(Context.TELEPHONY_SERVICE);
            switch (telManager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                	// Screening applies when the mode is on, or when it is off but a quiet period
                	// is set and now falls inside it.
                	if(state.enabled||(!state.enabled&&state.quietTimeSet&&DisturbHelper.isInQuietPeriod(state.timeStart, state.timeEnd))){
                		// in "lockonly" mode the call may ring while the screen is unlocked
                		boolean canBreak="lockonly".equals(state.silentMode)&&!isKeyguardLocked();
                		Log.i("disturb","isKeyguard():"+isKeyguardLocked()+"---mSilentMode:"+state.silentMode+"--canBreak:"+canBreak);
                		// With silentMode "lockonly" and the screen unlocked, the call rings
                		// normally and no further rule runs.
                		if(canBreak){
                			DisturbHelper.setRingerMode(context, false);
                			break;
                		}
                		// Silence first, so the call stays muted unless one of the allow rules
                		// below switches the ringer back to normal.
                		DisturbHelper.setRingerMode(context,true);
	                    lastNumber = intent.getStringExtra("incoming_number");
	                    Log.i("disturb", "RINGING :" + lastNumber);
						// 来电号码允许

						if ("everyone".equals(state.incallAllow)) {
							DisturbHelper.setRingerMode(context, false);
							return;
						}
						if ("favorite".equals(state.incallAllow)) {
							if (isFavoriteNumber(lastNumber)) {
								DisturbHelper.setRingerMode(context, false);
								return;
							}
						}
						if ("contacts".equals(state.incallAllow)) {
							if (isContactNumber(lastNumber)) {
								DisturbHelper.setRingerMode(context, false);
								return;
							}
						}
						// Repeat-caller rule: a number that called less than 3 minutes ago may
						// ring. Example: a first call at 10:00 is handled as blocked and saved; a
						// second call at 10:02 comes 120000 ms later, so it rings, and the saved
						// time becomes 10:02.
						if (state.repeatedInCall) {
							if (prefs.contains(lastNumber)) {
								String preMillis=prefs.getString(lastNumber, String.valueOf(System.currentTimeMillis()));
								if (!DisturbHelper.isRecent(preMillis)) // 大于3min
								{
									Log.i("disturb", lastNumber
											+ " is not In3Mins ,so end call ."
											+ "preMillis:" + preMillis);
									handleEndCallMode(state);
								} else {
									Log.i("disturb", lastNumber
											+ " is In3Mins ,so not end call ."
											+ "preMillis:" + preMillis);
									DisturbHelper.setRingerMode(context, false);

								}
							} else {
								Log.i("disturb", lastNumber
										+ " is first in call ,so save to file .");
								handleEndCallMode(state);
							}
							// Runs for every call that reaches this rule, so the 3-minute window
							// is measured from the latest call of that number, not the first.
							saveCallTime(lastNumber);
						} else {
							Log.i("disturb",
									" mRepeatedIncall is not enabled ,so end call .");
							handleEndCallMode(state);
						}
                	}
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("disturb", "OFFHOOK :" + lastNumber);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("disturb", "IDLE");
					// When a call ends, the ringer is silenced again while the mode is active,
					// undoing any switch to normal made for an allowed caller.
					if(state.enabled||(!state.enabled&&state.quietTimeSet&&DisturbHelper.isInQuietPeriod(state.timeStart, state.timeEnd))){
						DisturbHelper.setRingerMode(context, true);
					}

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * True if any contact row matching the number is starred; a null number or a null cursor gives
     * false.
     */
    private boolean isFavoriteNumber(String phoneNumber) {
        if (phoneNumber == null) return false;
        Uri uri = android.net.Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.STARRED}, null, null, null);
        if (cursor == null) return false;
        boolean starred = false;
        while (cursor.moveToNext()) {
            if (cursor.getInt(0) == 1) starred = true;
        }
        cursor.close();
        return starred;
    }

    /**
     * True when the phone lookup returns at least one row for the number; a null number or a null
     * cursor gives false.
     */
    private boolean isContactNumber(String phoneNumber) {
        if (phoneNumber == null) return false;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) return false;
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Ends the call only when incallMode is "incall_mode_endcall"; otherwise the call goes on
     * ringing with the ringer silenced.
     */
    private void handleEndCallMode(DisturbPrefs state) {

        if ("incall_mode_endcall".equals(state.incallMode)) {
            endCall();
        }

    }

    /**
     * Gets the telephony binder by reflection on android.os.ServiceManager and calls endCall on
     * it. The missed-call notification follows only if that succeeds, and any exception is caught
     * and dropped.
     */
    private void endCall() {
        try {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method method = clazz.getMethod("getService", String.class);
            IBinder binder = (IBinder) method.invoke(null,
                    Context.TELEPHONY_SERVICE);
            PhoneService.asInterface(binder).endCall();
            showMissedCallNotification();
        } catch (Exception e) {

        }
    }

    /**
     * Posts under id 1, so a later notification replaces an earlier one. Tapping it opens the
     * calls list (vnd.android.cursor.dir/calls), and FLAG_AUTO_CANCEL then removes it.
     */
    private void showMissedCallNotification() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setType("vnd.android.cursor.dir/calls");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        Notification notification = new Notification();
        notification.icon = R.drawable.sym_call_missed;
        notification.tickerText = context
                .getString(R.string.title_missed_calls);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context,
                context.getString(R.string.summary_missed_calls), "",
                pendingIntent);
        notificationManager.notify(1, notification);

    }

    /**
     * Stores the current epoch milliseconds as a string, using the phone number itself as the key;
     * isRecent later parses this value.
     */
    private void saveCallTime(String phoneNumber) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(phoneNumber, String.valueOf(System.currentTimeMillis()));
        editor.commit();
        Log.i("disturb", lastNumber + "  save to file .");
    }

    /**
     * True while the keyguard restricts input, which the lockonly rule treats as a locked screen.
     */
    boolean isKeyguardLocked(){
        KeyguardManager keyguardManager =(KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
    /**
     * Passes the flag to DisturbSetting.showQuietNotification, then saves it, which also
     * broadcasts it and sets the ringer.
     */
    private void applyMode(boolean isEnable) {

        DisturbSetting.showQuietNotification(context, notificationManager, isEnable);
       DisturbHelper.saveEnableMode(context,isEnable);

    }

}
