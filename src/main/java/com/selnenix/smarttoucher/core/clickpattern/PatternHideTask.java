/*
 * Runnable that ClickFrequencyDetector posts; it passes false to the detector's listener, if one
 * is set.
 */
package com.selnenix.smarttoucher.core.clickpattern;

class PatternHideTask implements Runnable {
    final ClickFrequencyDetector detector;

    PatternHideTask(ClickFrequencyDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        if (this.detector.listener != null) {
            this.detector.listener.onPatternChanged(false);
        }

    }
}
