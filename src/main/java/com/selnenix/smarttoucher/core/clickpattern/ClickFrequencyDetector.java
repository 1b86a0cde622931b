/*
 * Detects bursts of rapid touches and reports their start and end to a PatternListener. Each
 * onTouchEvent records the event time, drops entries more than a second older than the newest, and
 * when at least three remain reports true and reschedules hideTask on the Handler. hideTask later
 * reports false, so the false report comes only after a delay with no new burst. The no-argument
 * Handler binds to the constructing thread's Looper, so the detector must be built on such a
 * thread.
 */
package com.selnenix.smarttoucher.core.clickpattern;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import com.selnenix.smarttoucher.cc.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;

public class ClickFrequencyDetector {
    PatternListener listener;
    /**
     * Event times in milliseconds, in arrival order; countRecentEvents takes the last entry as the
     * newest.
     */
    private ArrayList timestamps;
    /**
     * Scratch list reused by each countRecentEvents call to collect entries to delete after the
     * scan.
     */
    private ArrayList staleTimestamps;
    private Handler handler;
    private Context context;
    private int eventCount = 0;
    /**
     * A single instance, so removeCallbacks can cancel the delivery that is still pending before a
     * new one is posted.
     */
    private Runnable hideTask = new PatternHideTask(this);

    public ClickFrequencyDetector(Context context, PatternListener listener) {
        this.timestamps = new ArrayList();
        this.staleTimestamps = new ArrayList();
        this.context = context;
        this.handler = new Handler();
        this.listener = listener;
    }

    // Drops timestamps more than one second older than the latest one and returns how many remain.
    private int countRecentEvents() {
        int count = 0;
        if (this.timestamps.size() != 0) {
            // Relies on events arriving with non-decreasing times; an older late event would be
            // taken as the reference point.
            Long latest = (Long) this.timestamps.get(this.timestamps.size() - 1);
            this.staleTimestamps.clear();
            Iterator iterator = this.timestamps.iterator();

            while (iterator.hasNext()) {
                Long timestamp = (Long) iterator.next();
                // Anything more than 1000 ms before the newest event is stale.
                if (timestamp < latest - 1000L) {
                    this.staleTimestamps.add(timestamp);
                }
            }

            // Removal happens in a second pass because removing from timestamps while its iterator
            // is open would throw ConcurrentModificationException.
            Iterator staleIterator = this.staleTimestamps.iterator();

            while (staleIterator.hasNext()) {
                Long stale = (Long) staleIterator.next();
                this.timestamps.remove(stale);
            }

            count = this.timestamps.size();
        }

        return count;
    }

    public void onTouchEvent(MotionEvent event) {
        ++this.eventCount;
        this.timestamps.add(new Long(event.getEventTime()));
        int frequency = this.countRecentEvents();
        // Taps at 0, 400 and 900 ms give 3 and trigger. A tap at 1500 then prunes 0 and 400,
        // leaving 2, so nothing new is posted and the earlier hide still runs.
        if (frequency >= 3) {
            DebugLog.log("UI", "KeyboardClickPattern freq: " + frequency);
            if (this.listener != null) {
                this.listener.onPatternChanged(true);
            }

            this.handler.removeCallbacks(this.hideTask);
            // The delay grows with burst size: 3 recent taps keep the pattern active for 3000 ms
            // after the last qualifying tap.
            this.handler.postDelayed(this.hideTask, (long) (frequency * 1000));
        }

    }
}
