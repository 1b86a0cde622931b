package com.selnenix.smarttoucher.core.clickpattern;

/**
 * Posted by the detector to report that the burst has ended. The listener is read when it runs, so
 * a null listener is skipped.
 */
class PatternHideTask implements Runnable {
    final ClickFrequencyDetector outer;

    PatternHideTask(ClickFrequencyDetector detector) {
        this.outer = detector;
    }

    @Override
    public void run() {
        if (this.outer.listener != null) {
            this.outer.listener.onPatternChanged(false);
        }

    }
}
