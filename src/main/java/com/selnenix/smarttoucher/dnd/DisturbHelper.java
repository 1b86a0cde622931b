/*
 * Static helpers for the quiet mode: they compare "HH:mm" strings with the device's current local
 * time, switch the ringer between silent and normal, and store and broadcast the on/off flag.
 * isInQuietPeriod combines isEndAfterStart, isTimeReached and isTimeBefore to handle both same-day
 * windows and windows that wrap past midnight. saveEnableMode writes the flag to the package-named
 * preferences and then calls notifyModeChanged, which broadcasts the flag and applies the ringer
 * mode. Every time argument must hold a colon with an integer hour and minute on either side, or
 * parsing throws.
 */
package com.selnenix.smarttoucher.dnd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DisturbHelper {
    /**
     * Renders the current local time as 24-hour hours and minutes, e.g. 21:05; the time checks
     * below split this output on the colon.
     */
    private static DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Broadcasts the new state under the configChanged action with the flag in the enable_mode
     * extra, then silences or restores the ringer to match.
     */
    public static void notifyModeChanged(Context context,boolean isSilentMode) {
        // notify others that our state changed
        Intent intent = new Intent("com.selnenix.smarttoucher.dnd.action.configChanged");
        intent.putExtra("enable_mode", isSilentMode);
        context.sendBroadcast(intent);
        setRingerMode(context,isSilentMode);
    }

    /**
     * True when the current hour and minute are at or after time. Example: at 08:15 with "08:10"
     * the hours match, so the minutes decide and 15 >= 10 gives true; at 07:59 the hour test fails
     * and the result is false.
     */
    public static boolean isTimeReached(String time) {
        String curTime = timeFormat.format(new Date());
        String[] times = curTime.split(":");
        String[] selectTime = time.split(":");
        int curHour = Integer.parseInt(times[0]);
        int curMinute = Integer.parseInt(times[1]);
        int setHour = Integer.parseInt(selectTime[0]);
        int setMinute = Integer.parseInt(selectTime[1]);
        if (curHour >= setHour && (setHour!=curHour|| curMinute>=setMinute)) {
            Log.d("disturb","curTime-"+curTime+" > "+time);
            return true;
        } else {
            Log.d("disturb","curTime-"+curTime+" <= "+time);
            return false;
        }
    }

    /**
     * Strict comparison: equal times return false, so a window such as 22:00 to 22:00 goes through
     * isInQuietPeriod's wrapping branch. 22:00 to 07:00 also gives false.
     */
    public static boolean isEndAfterStart(String startTime, String endTime) {
        String[] startTimes = startTime.split(":");
        String[] endTimes = endTime.split(":");
        int startHour = Integer.parseInt(startTimes[0]);
        int startMinute = Integer.parseInt(startTimes[1]);
        int endHour = Integer.parseInt(endTimes[0]);
        int endMinute = Integer.parseInt(endTimes[1]);

        if (endHour > startHour || (endHour == startHour && endMinute > startMinute)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * isMute true selects RINGER_MODE_SILENT and false selects RINGER_MODE_NORMAL; no other ringer
     * mode is set here.
     */
    public static void setRingerMode(Context context,boolean isMute){
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Log.d("disturb","setRingtoneState called -->isMute:"+isMute);
        if(isMute){
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            Log.d("disturb",
                    "mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);");
        }else{
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            Log.d("disturb",
                    "mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);");
        }


    }
    /**
     * preMillis is an epoch-millisecond string; the result is true when less than 180000 ms (3
     * minutes) have passed. A timestamp in the future gives a negative difference and so also
     * counts as recent; a non-numeric string throws NumberFormatException.
     */
    public static boolean isRecent(String preMillis) {
        boolean result = false;
        long currentMillis = System.currentTimeMillis();
        long lastMillis = Long.parseLong(preMillis);
        long diffMillis = currentMillis - lastMillis;
        if ((diffMillis < 3 * 60 * 1000L)) {
            result = true;
        }
        return result;
    }

    public static boolean isInQuietPeriod(String timeStart, String timeEnd) {
        boolean result = false;
        if (isEndAfterStart(timeStart, timeEnd)) {
            Log.d("disturb","to-"+timeEnd+" > from-"+timeStart);
            // Same-day window, with the start included and the end excluded. For 09:00 to 17:00,
            // both checks hold at 12:30, and at 17:00 isTimeBefore fails.
            result = isTimeReached(timeStart) && isTimeBefore(timeEnd);
        } else {
            Log.d("disturb","to-"+timeEnd+" <= from-"+timeStart);
            // Wrapping window: quiet unless now is at or past the end and also before the start.
            // For 22:00 to 07:00, at 23:30 the time is not before 22:00, so the result is true; at
            // 12:00 both checks hold and the result is false.
            result = !(isTimeReached(timeEnd) && isTimeBefore(timeStart));
        }

        return result;
    }

    /**
     * 保存勿扰模式状态到SharedPreferences，并广播状态改变
     */
    public static void saveEnableMode(Context context,boolean enable) {
        // commit() writes synchronously, so the stored flag is in place before the broadcast goes
        // out; MODE_MULTI_PROCESS lets other processes opening the same file see the change.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("enable_mode", enable);
        editor.commit();
        DisturbHelper.notifyModeChanged(context,enable);
    }

    /**
     * True only during the single minute that matches setTime; seconds are ignored.
     */
    public static boolean isCurrentTime(String setTime) {
        String time = timeFormat.format(new Date());
        String[] times = time.split(":");
        String[] setTimes = setTime.split(":");
        int curHour = Integer.parseInt(times[0]);
        int curMinute = Integer.parseInt(times[1]);
        int setHour = Integer.parseInt(setTimes[0]);
        int setMinute = Integer.parseInt(setTimes[1]);
        if (setHour == curHour && curMinute == setMinute) {
            return true;
        }
        return false;
    }
    //格式化时间为8:00
    public static String formatTime(String time) {
        String[] str = time.split(":");
        // Single-digit hours get two leading spaces and single-digit minutes get a leading zero,
        // so "8:5" becomes "  8:05"; longer parts are left unchanged.
        if (str[0].length() == 1)
            str[0] = "  " + str[0];

        if (str[1].length() == 1) {
            str[1] ="0"+str[1];
        }
        time = str[0] + ":"+str[1];
        return time;
    }
    /**
     * Returns {hour, minute} with no range check, so "25:99" gives {25, 99}.
     */
    public static int[] parseTime(String tmpTime){
        int[] time=new int[2];
        String[] times = tmpTime.split(":");
        time[0]=Integer.parseInt(times[0]);
        time[1] = Integer.parseInt(times[1]);
        return time;
    }
    /**
     * Strictly-before counterpart of isTimeReached: with "17:00" it returns false at 17:00 and
     * true at 16:59.
     */
    public static boolean isTimeBefore(String setTime) {
        String time = timeFormat.format(new Date());
        String[] times = time.split(":");
        String[] setTimes = setTime.split(":");
        int curHour = Integer.parseInt(times[0]);
        int curMinute = Integer.parseInt(times[1]);
        int setHour = Integer.parseInt(setTimes[0]);
        int setMinute = Integer.parseInt(setTimes[1]);

        if (curHour <= setHour && (setHour != curHour || curMinute < setMinute)) {
            Log.d("disturb","curTime-"+time+" < "+setTime);
            return true;
        } else {
            Log.d("disturb","curTime-"+time+" >= "+setTime);
            return false;
        }
    }
    /**
     * Both branches compare now against timeStart, so the result is whether the current minute
     * equals the start, whatever the window's direction.
     */
    public static boolean isAtWindowStart(String timeStart,String timeEnd){
        boolean state=false;
            if (isEndAfterStart(timeStart, timeEnd)) {
                state=isCurrentTime(timeStart);
            } else {
                state=isCurrentTime(timeStart);
            }
        return state;
    }
    /**
     * As with the start check, both branches test whether the current minute equals timeEnd.
     */
    public static boolean isAtWindowEnd(String timeStart,String timeEnd){
        boolean state=false;
        if (isEndAfterStart(timeStart, timeEnd)) {
            state=isCurrentTime(timeEnd);
        } else {
            state=isCurrentTime(timeEnd);
        }
        return state;
    }
}
