/*
 * When the timer fires, posts message 0 to the ThemeManagerSettings handler, then cancels the
 * timer, which also discards any other tasks on it.
 */
package com.selnenix.smarttoucher.controls.settings;

import java.util.Timer;
import java.util.TimerTask;

class ThemeApplyTimerTask extends TimerTask {
    final ThemeManagerSettings settings;
    final Timer timer;    

    ThemeApplyTimerTask(ThemeManagerSettings settings, Timer timer) {
        this.settings = settings;
        this.timer = timer;
    }

    @Override
    public void run() {
        settings.handler.obtainMessage(0).sendToTarget();
        timer.cancel();
    }

}
