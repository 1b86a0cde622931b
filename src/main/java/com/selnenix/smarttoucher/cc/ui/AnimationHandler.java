package com.selnenix.smarttoucher.cc.ui;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
    private final ControlCenterController panel;

    AnimationHandler(ControlCenterController panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only code 100 is handled; it advances the panel animation one step.
        switch (msg.what) {
            case 100:
                panel.stepAnimation();
                break;
        }
    }
}
