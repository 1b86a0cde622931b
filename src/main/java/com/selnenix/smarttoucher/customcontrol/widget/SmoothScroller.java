/*
 * Runs a timed animation by reposting itself on a DragSortListView. start stamps the time and
 * posts; each run while not stopped turns elapsed time into a fraction of duration and passes it,
 * with its eased value, to onUpdate; the final run reports 1, 1 and calls onFinish. Subclasses
 * fill in the three hooks, and stop takes effect at the next run.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.os.SystemClock;

class SmoothScroller implements Runnable {
    protected long startTime;
    final DragSortListView view;
    private boolean stopped;
    private float accelCoeff;
    private float decelCoeff;
    private float easeRatio;
    private float duration;
    private float linearOffset;
    private float linearSlope;

    public SmoothScroller(DragSortListView dragSortListView, float ratio, int durationMillis)
    {
        super();
        view = dragSortListView;
        easeRatio = ratio;
        duration = durationMillis;
        // Ratio r must be strictly between 0 and 1; with r = 0.25 these give 2.667, -0.1667 and
        // 1.333, so the pieces meet in value and slope at 0.25 and 0.75.
        decelCoeff = 1.0F / (2.0F * easeRatio * (1.0F - easeRatio));
        accelCoeff = decelCoeff;
        linearOffset = easeRatio / ((easeRatio - 1.0F) * 2.0F);
        linearSlope = 1.0F / (1.0F - easeRatio);
    }

    // Ease-in, linear middle, ease-out curve over [0, 1]
    public float interpolate(float f)
    {
        if (f < easeRatio)
        {
            return accelCoeff * f * f;
        } else if (f < 1.0F - easeRatio)
        {
            return linearOffset + linearSlope * f;
        } else
        {
            return 1.0F - decelCoeff * (f - 1.0F) * (f - 1.0F);
        }
    }

    public void onStart()
    {
    }

    public void onUpdate(float fraction, float easedFraction)
    {
    }

    public void onFinish()
    {
    }

    @Override
    public void run()
    {
        if (stopped) {
            return;
        }
        float fraction = (SystemClock.uptimeMillis() - startTime) / duration;
        if (fraction >= 1.0F)
        {
            onUpdate(1.0F, 1.0F);
            onFinish();
        } else
        {
            onUpdate(fraction, interpolate(fraction));
            view.post(this);
        }
    }

    public void start()
    {
        startTime = SystemClock.uptimeMillis();
        stopped = false;
        onStart();
        view.post(this);
    }

    public void stop()
    {
        stopped = true;
    }
}
